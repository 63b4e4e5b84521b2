/*
 * Runs a Swing game, as an applet or in a window from main, in which circles appear one by one on
 * the central panel and the player must click the real ones in ascending label order. startP
 * clears the shared table dd and starts two threads: run1 advances the elapsed-time counter, and
 * run2 places new targets, can animate them along a curve, and ends the game when too many real
 * targets are uncaught, the table fills, or no free spot turns up within a second. mouseP marks
 * hits as caught by negating their entry, and paintP2 reads the same table to draw targets, moving
 * caught ones into a storage strip on request. endP sets endFlag, which both threads poll, and
 * resets the counters.
 */
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class NumberChaser extends JApplet implements Runnable{
/*
	逃げ回る数字を捕まえるゲーム
*/
   
    static String version="[Ver 1.1]";
    /**
     * Set to 0 by main before construction, which makes prepareImage read the image from a file
     * path instead of relative to the applet's document base.
     */
    static int appletMode=1;

    //変数の設定
    NumberChaser pf=this;
    /**
     * Kept so startP can join the previous game's threads before starting new ones.
     */
    Thread th1,th2;
    int kindTh;
    long ctime=0;//タイマー

    /**
     * startFlag is 1 while a game runs and gates clicks and the end button; storeFlag is 0 for no
     * storing, 1 to store caught targets once on the next paint, 2 to store on every paint.
     */
    int startFlag=0,endFlag=0,storeFlag=0;//状態flag
    /**
     * Number of stored circles counted during the last paintP2, used by the next paint to work out
     * how far the storage strip scrolls.
     */
    int nDel=0;

    //上部
    JPanel p1=new JPanel();
    JLabel labTh=new JLabel("経過じかん",JLabel.CENTER);
    JLabel labSh=new JLabel("獲物のしゅるい",JLabel.CENTER);
    JLabel labDh=new JLabel("おくれ限界",JLabel.CENTER);
    JLabel labN0h=new JLabel("獲物のかず",JLabel.CENTER);
    JLabel labN1h=new JLabel("ゲットしたかず",JLabel.CENTER);
    JLabel labN2h=new JLabel("ミスゲットしたかず",JLabel.CENTER);
    JButton btnS=new JButton("スタート");
    JLabel labT =new JLabel("0",JLabel.CENTER);
    Object[] itemS={"数字","アルファベット","あいうえお"};
    String strABC="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    String strAIU="あいうえおかきくけこさしすせそたちつてとなにぬねのはひふへほまみむめもやゆよらりるれろわをん";
    JComboBox cbS=new JComboBox(itemS);
    Object[] itemD={"３匹","５匹","１０匹","なし（無制限）"};
    /**
     * Parallel to itemD and indexed by cbD; 9999 can never be reached because at most NMAX (1000)
     * targets appear.
     */
    int[] itemDn={3,5,10,9999};
    JComboBox cbD=new JComboBox(itemD);
    JLabel labN0=new JLabel("0",JLabel.CENTER);
    JLabel labN1=new JLabel("0",JLabel.CENTER);
    JLabel labN2=new JLabel("0",JLabel.CENTER);

    JButton btnE=new JButton("おわり（次へ）");

    JLabel labSpd=new JLabel("出現速さ：",JLabel.CENTER);
    JRadioButton rb0=new JRadioButton("おそい");
    JRadioButton rb1=new JRadioButton("ふつう",true);
    JRadioButton rb2=new JRadioButton("はやい");
    JRadioButton rb3=new JRadioButton("超はやい");
    JCheckBox chk1=new JCheckBox("獲物の動き");
    JButton btnD=new JButton("保管庫へ");

    //中央
    JPanel p2;
    Color colB;
    int NMAX=1000;//最大数
    /**
     * A real target keeps its label through every state: label 7 is 7 while uncaught, -7 once
     * caught, -1007 once stored, and abs(value)%NMAX gives 7 back each time.
     */
    int[][] dd=new int[NMAX][3];
    //①座標 x,y
    //②0:偽物または未使用、+:未捕獲、-:捕獲済、-NMAX未満:保管済
    int nElem=0;//出現した獲物の数
    /**
     * Also the label of the newest real target; nGet is the count caught, so the next label to
     * click is nGet+1, and nErr counts clicks that caught nothing.
     */
    int nElem1=0;//本物の獲物の数
    int nGet=0;
    int nErr=0;
    /**
     * Circle radius in pixels; hits need a distance under rr, and new targets need a distance of
     * at least 2*rr from unstored ones.
     */
    int rr=20;
    Image img=null;
    FontMetrics fm;
    
    //下部表示領域
    JPanel p3=new JPanel();
    JLabel labCom1=new JLabel("獲物が次々と現れます。　マウスクリックで順番に捕獲してください。",JLabel.CENTER);
    JLabel labCom2=new JLabel("ただし、円内に文字のないものは偽物です。　おくれ限界以上遅れると失格です。",JLabel.CENTER);
    
    /**
     * Refreshed by p2's paint; h stops above the storage strip, whose height is 2*rr+4.
     */
    int w,h;

    Random rand=new Random();

    //=========================================================================
    public static void main(String[] str){
        appletMode=0;
        //Swing操作のためのFrame
        JFrame f1=new JFrame("NumberChaser: 数字（獲物）を追跡せよ！　"+version);
        Container cp1=f1.getContentPane();
        // Uses the String constructor, which calls init itself because no applet container will.
        cp1.add(new NumberChaser("Win"));
        f1.setSize(700,600);
        f1.setVisible(true);
        f1.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    }

    //=========================================================================
    public NumberChaser(){
    }
    
    //---コンストラクタ---
    public NumberChaser(String str){
        init();
    }

    //=========================================================================
    public void init(){
        Container cp=getContentPane();
        cp.setLayout(new BorderLayout());
        Border br = BorderFactory.createLineBorder(Color.GREEN, 1);
        Border br2 = BorderFactory.createLineBorder(Color.ORANGE, 2);

        //上部
        p1.setLayout(new GridLayout(3,6));
        p1.add(labTh);
        labTh.setBorder(br);
        labTh.setForeground(Color.BLUE);
        p1.add(labSh);
            labSh.setBorder(br);
            labSh.setForeground(Color.BLUE);
        p1.add(labDh);
            labDh.setBorder(br);
            labDh.setForeground(Color.BLUE);
        p1.add(labN0h);
            labN0h.setBorder(br);
            labN0h.setForeground(Color.BLUE);
        p1.add(labN1h);
            labN1h.setBorder(br);
            labN1h.setForeground(Color.BLUE);
        p1.add(labN2h);
            labN2h.setBorder(br);
            labN2h.setForeground(Color.BLUE);

        p1.add(btnS);
        p1.add(labT);
            labT.setBorder(br);
        p1.add(cbS);
            cbS.setBorder(br);
        p1.add(cbD);
            cbD.setBorder(br);
        p1.add(labN0);
            labN0.setBorder(br);
        p1.add(labN1);
            labN1.setBorder(br);
        p1.add(labN2);
            labN2.setBorder(br);


        p1.add(btnE);
        p1.add(labSpd);
            labSpd.setOpaque(true);
            labSpd.setBackground(new Color(0xccffcc));
            
            ButtonGroup grp = new ButtonGroup();
            p1.add(rb0);
            grp.add(rb0);
                rb0.setBackground(new Color(0xccffcc));
            p1.add(rb1);
            grp.add(rb1);
                rb1.setBackground(new Color(0xccffcc));
            p1.add(rb2);
            grp.add(rb2);
                rb2.setBackground(new Color(0xccffcc));
            p1.add(rb3);
            grp.add(rb3);
                rb3.setBackground(new Color(0xccffcc));
            p1.add(chk1);
            chk1.setBackground(new Color(0xffcccc));
        p1.add(btnD);
            // The default colour is saved so storeGet can restore it after a right click has
            // turned the button yellow.
            colB=btnD.getBackground();
        cp.add(p1,BorderLayout.NORTH);

        //中央
        p2=new JPanel(){
            // Reading the size on each paint lets run2's random placement follow the current panel
            // size.
            public void paint(Graphics g){
                super.paint(g);
                w=this.getWidth();
                h=this.getHeight()-rr*2-4;
                paintP2(g);
            }
        };
        p2.setBorder(br2);
        cp.add(p2,BorderLayout.CENTER);
        
        //下部表示領域
        p3.setLayout(new GridLayout(2,1));
        p3.add(labCom1); labCom1.setForeground(Color.BLUE);
        p3.add(labCom2); labCom2.setForeground(Color.BLUE);
        cp.add(p3,BorderLayout.SOUTH);
        
        ActionListener al=new ActionListener(){
            public void actionPerformed(ActionEvent e){
                if(e.getSource()==btnS){
                    startP();
                }else if(e.getSource()==btnE){
                    // Any code other than 0, 1 or 2 gives endP's plain ending message.
                    if(startFlag==1) endP(9);
                }else if(e.getSource()==btnD){
                    storeGet();
                }
            }};
        btnS.addActionListener(al);
        btnE.addActionListener(al);
        btnD.addActionListener(al);
        btnD.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                // A right click switches on storing at every paint (storeFlag 2) and shows this by
                // a yellow button; a later normal click goes through storeGet, which replaces the
                // mode with a one-time store.
                if(e.getButton()==MouseEvent.BUTTON3){
                    storeFlag=2;
                    btnD.setBackground(Color.YELLOW);
                }
            }});

        p2.addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent e){
                if(startFlag==1) mouseP(e);
            }});

        prepareImage();
        setToolTip();        
    }
    
    //===========================================================================
    //---終了処理-------------------------------------------------
    public void endP(int n){
        startFlag=0;
        // Both threads poll endFlag and stop on their own. run1 ends within about 100 ms, and run2
        // within one animation sleep.
        endFlag=1;//thread終了の指示
        // The dialog is modal, so the counters below are reset only after it is closed.
        if(n==0) 
            JOptionPane.showMessageDialog(pf,itemDn[cbD.getSelectedIndex()]+" 匹以上遅れた（未捕獲）ので おわりです","おしらせ",JOptionPane.PLAIN_MESSAGE);
        else if(n==1) 
            JOptionPane.showMessageDialog(pf,"獲物の最大数に到達したので おわりにします","おしらせ",JOptionPane.PLAIN_MESSAGE);
        else if(n==2) 
            JOptionPane.showMessageDialog(pf,"スペースがなくなったので おわりにします","おしらせ",JOptionPane.PLAIN_MESSAGE);
        else
            JOptionPane.showMessageDialog(pf,"おわり（次へ）","おしらせ",JOptionPane.PLAIN_MESSAGE);
        setEnable(true);
        // With nElem at 0 nothing from dd is drawn, although its rows keep their values until
        // startP clears them.
        nElem=0;
        nElem1=0;
        nGet=0;
        nErr=0;
        nDel=0;
        ctime=0;
        repaint();
    }
    
    //=========================================================================
    // マウスが押されたときの処理
    public void mouseP(MouseEvent e){
        int x0=e.getX();
        int y0=e.getY();
        int nGetOld=nGet;
        // Fakes (0) are skipped and caught or stored entries are negative, so only an uncaught
        // circle labelled nGet+1 can be caught; with nGet 3, clicking circle 4 makes it -4 and
        // nGet 4, while clicking circle 5 changes nothing.
        for(int i=0;i<nElem;i++){
            if(dd[i][2]==0) continue;
            if((dd[i][0]-x0)*(dd[i][0]-x0)+(dd[i][1]-y0)*(dd[i][1]-y0)<rr*rr){
                if(dd[i][2]==nGet+1){//次の順番の獲物
                    dd[i][2]=-dd[i][2];//負にして仮の捕獲とする
                    nGet++;
                }
            }
        }
        // A click on empty space, a fake, an already caught circle or a circle out of order counts
        // as a miss.
        if(nGet==nGetOld){
            nErr++;
        }
        repaint();
    }
    
    //=========================================================================
    public void paint(Graphics g){
        super.paint(g);
        // Called on run1's repaint every 100 ms; ctime is in milliseconds, so 2300 shows as 2.3
        // seconds.
        labT.setText("　"+(double)ctime/1000+" 秒(びょう)");
        labN0.setText(""+nElem+"　 [ "+nElem1+" ]");
        labN1.setText(""+nGet+"　 [ "+(nElem1-nGet)+" ]");
        labN2.setText(""+nErr);
    }
    
    //=========================================================================
    //---palette描画の処理-------------------------------------------------
    public void paintP2(Graphics g){
        Graphics2D g2=(Graphics2D)g;
        g2.setStroke(new BasicStroke(1f));
        g2.setFont(new Font("SansSerif",Font.BOLD,12));
        fm=getFontMetrics(g.getFont());
        String strLab=" 獲物保管庫：";
        // The strip's label width; stored circles are placed to the right of it.
        int hLab=fm.stringWidth(strLab);
        g.drawString(strLab, 0, h+rr);
        g.setColor(Color.ORANGE);
        g.drawLine(0, h, w, h);
        g.drawLine(0, h+rr+5, hLab+1, h+rr+5);
        g.drawLine(hLab+1, h+rr+5, hLab+1, h+5);
        int d=5;// 保管済円同士の間隔
        int dx=0;
        int del=d*nDel;//移動距離
        // When the stored row would pass the right edge, it shifts left by whole multiples of the
        // free width L=w-hLab-2*rr; with w 700, hLab 90 and rr 20, L is 570 and 120 stored give
        // del 600 and dx -570, so circle k sits at 90-570+5k, and the first 114 are clamped onto
        // the left edge.
        if(del+rr*2+hLab>w){
            dx=-del/(w-hLab-rr*2)*(w-hLab-rr*2);
        }
        // Reset and recounted in the loop below, so the next paint scrolls by this paint's count.
        nDel=0;
        g2.setStroke(new BasicStroke(2f));
        g2.setFont(new Font("SansSerif",Font.BOLD,25));
        fm=getFontMetrics(g.getFont());
        for(int i=0;i<nElem;i++){
            // Entries already stored are negative too and just lose another NMAX, for example
            // -1007 becomes -2007, which still gives label 7.
            if(dd[i][2] < 0 && storeFlag > 0) dd[i][2]-=NMAX;
            int x,y;
            // Stored circles are drawn in the strip without the image; all others are drawn around
            // their centre with it.
            if(dd[i][2] < -NMAX) {
                x=hLab+dx+nDel*d;
                y=h+2;
                if(x<hLab) x=hLab;
                nDel++;
            }else{
                x=dd[i][0]-rr;
                y=dd[i][1]-rr;
                g.drawImage(img, x, y, rr*2, rr*2, this);
            }
            g.setColor(Color.BLUE);
            g.drawOval(x, y, rr*2, rr*2);
            // A fake gets only the image and outline, with no fill and no label.
            if(dd[i][2]==0) continue;
            if(dd[i][2] < 0){
                g.setColor(Color.GREEN);
                int r2=rr-1;
                g.fillOval(x+1, y+1, r2*2, r2*2);
            }
            g.setColor(Color.RED);

            // In letter modes label 1 maps to the first character and labels wrap after the
            // string's length; in alphabet mode label 53 gives (53-1)%52=0, the first letter
            // again.
            int n=Math.abs(dd[i][2]); n=n%NMAX;
            String str;
            int ss=cbS.getSelectedIndex();
            if(ss==0){
                str=""+n;
            }else if(ss==1){
                n=(n-1)%strABC.length();
                str=strABC.substring(n,n+1);
            }else{
                n=(n-1)%strAIU.length();
                str=strAIU.substring(n,n+1);
            }
            int hh=fm.stringWidth(str);
            // Centred horizontally by the measured width, with the baseline 1.5*rr below the
            // circle's top.
            g.drawString(str,x+rr-hh/2, y+rr+rr/2);
        }
        
        if(nElem==0) return;
        g.setColor(Color.BLUE);
        int r3=rr+1;//最新の獲物を囲む円
        // The newest entry gets an outer ring, whether it is real, fake or already caught.
        g.drawOval(dd[nElem-1][0]-r3, dd[nElem-1][1]-r3, r3*2, r3*2);
    
        // Mode 1 is used up by one paint, while mode 2 stays on.
        if(storeFlag==1){
            storeFlag=0;
        }
    }

    //=========================================================================
    public void prepareImage(){
    //--- 獲物のイメージ作成 ---------------
        try {
            // As an applet the image is read relative to the page; otherwise the path is relative
            // to the working directory.
            if(appletMode==1){
                img=ImageIO.read(new URL(getDocumentBase(), "img/rabbit2.gif"));
            }else{
                img=ImageIO.read(new File("../../img/rabbit2.gif"));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(img==null) return;
        //--- 画像の円の外側を透明化する ------
        int w=img.getWidth(this);
        int h=img.getHeight(this);
        // The true flag makes the grabber return default-RGB ints, one per pixel, row after row.
        PixelGrabber pg=new PixelGrabber(img,0,0,w,h,true);
        try {
            pg.grabPixels();
        } catch (InterruptedException e) {}
        int[] pi=(int[])pg.getPixels();
        // Clears alpha outside the ellipse inscribed in the image, since scaling the row offset by
        // w/h makes it a circle test of radius w/2; with w 40 and h 20 the top-centre pixel gives
        // 100*1600/400=400, which is not below 400, so it turns transparent.
        for(int j=0; j<h; j++)
            for(int i=0; i<w; i++)
                if((j-h/2)*(j-h/2)*w*w/h/h+(i-w/2)*(i-w/2)>=w*w/4)
                    pi[j*w+i]=pi[j*w+i]&0x00ffffff;
        // Builds a new image from the edited array, with scan length w.
        img=createImage(new MemoryImageSource(w,h,pi,0,w));
    }


    //=========================================================================
    //---run()-------------------------------------------------------------------
    public void run(){
        if(kindTh==0){//時間計測
            run1();
        }else{        //獲物描画
            run2();
        }    
    }    

    //=========================================================================
    //---run1()-------------------------------------------------------------------
    public void run1(){
        // Sleeps before checking endFlag, so ctime counts completed 100 ms ticks rather than
        // measured wall time.
        ctime=0;        
        while(true){            
            try{
                Thread.sleep(100);
            }catch(InterruptedException e){}
            if(endFlag==1) break;//thread終了の指示
            ctime+=100;
            repaint();
        }
    }

    //=========================================================================
    //---run2()-------------------------------------------------------------------
    public void run2(){
        // n counts placements and shortens the interval; each interval is split into N sleep
        // steps.
        int n=0;
        int N=50;//移動の分割数
        int spd=1,x0=0,y0=0;
        int x1=0,y1=0,x2=0,y2=0;
        rand.setSeed((new Date()).getTime());
        // Speed multiplier: slow 6, normal 4, fast 2; super fast sets none, so spd stays 1.
        if(rb0.isSelected()) spd=6;
        if(rb1.isSelected()) spd=4;
        if(rb2.isSelected()) spd=2;
        while(true){
            // Start point for moving targets, drawn again before each placement.
            x0=rand.nextInt(w-rr*2)+rr;
            y0=rand.nextInt(h-rr*2)+rr;
            long tm0=(new Date()).getTime();

            while(true){
                // A candidate is rejected if its centre is closer than 2*rr to any unstored entry,
                // fakes and caught ones included.
                int x=rand.nextInt(w-rr*2)+rr;
                int y=rand.nextInt(h-rr*2)+rr;
                boolean isSet=false;
                for(int i=0;i<nElem;i++){
                    if(dd[i][2]<-NMAX) continue;//保管獲物は除外
                    if((dd[i][0]-x)*(dd[i][0]-x)+(dd[i][1]-y)*(dd[i][1]-y)<rr*rr*4){
                        isSet=true;
                        break;
                    }
                }
                if(endFlag==1) return;
                long tm1=(new Date()).getTime();
                // If retries go on for more than a second, the game ends with the no-room message.
                if(tm1-tm0>1000){
                    endP(2);
                    return;
                }
                if(isSet==true) continue;
                dd[nElem][0]=x;
                dd[nElem][1]=y;
                // Four times in five the target is real and takes the next label; otherwise it is
                // a fake.
                if(rand.nextInt(5)<4){
                    dd[nElem][2]=++nElem1;
                }else{
                    dd[nElem][2]=0;//偽キャラはイメージ上ゼロ
                }
                // Without movement the target appears at once at its final spot.
                if(chk1.isSelected()==false){
                    nElem++;
                    repaint();
                }
                // With normal speed, n 0 gives (250+500)*4=3000 ms and n 10 gives (250+166)*4=1664
                // ms; each of the N+1 steps sleeps time/N, for example 60 ms.
                int time=(250+500/(1+n/5))*spd;//出現間隔[ms]
                
                //獲物の動きの設定
                if(chk1.isSelected()==true){
                    // With movement the entry starts at x0,y0, and the two control points lie at a
                    // third and two thirds of the way to x,y, moved sideways by random offsets
                    // from about minus half the span to plus half.
                    dd[nElem][0]=x0; dd[nElem][1]=y0;//現在位置をセット
                    nElem++;
                    repaint();
                    int dxy=rand.nextInt(Math.abs(x-x0)*3/3+1)-Math.abs(x-x0)/2;
                    int dyx=rand.nextInt(Math.abs(y-y0)*3/3+1)-Math.abs(y-y0)/2;
                    x1=x0+(x-x0)*1/3-dyx;
                    y1=y0+(y-y0)*1/3+dxy;
                    x2=x0+(x-x0)*2/3-dyx;
                    y2=y0+(y-y0)*2/3+dxy;
                
                }
                for(int i=0;i<=N;i++){
                    // The target stays still for the first 10 steps, then follows a cubic Bezier
                    // curve with r rising from 1/40 to exactly 1, so it ends at x,y.
                    if(i>10 && chk1.isSelected()==true){
                        if(nElem>0){
                            double r=(double)(i-10)/(N-10);
                            int x3=(int)(x0*(1-r)*(1-r)*(1-r)+3*x1*(1-r)*(1-r)*r+3*x2*(1-r)*r*r+x*r*r*r);
                            int y3=(int)(y0*(1-r)*(1-r)*(1-r)+3*y1*(1-r)*(1-r)*r+3*y2*(1-r)*r*r+y*r*r*r);
                            dd[nElem-1][0]=x3;
                            dd[nElem-1][1]=y3;
                        }
                    }
                    repaint();
                    try{Thread.sleep(time/N);}catch(InterruptedException e){}
                    if(endFlag==1) return;//thread終了の指示
                }
                //失格検出
                int ne=itemDn[cbD.getSelectedIndex()];
                // With a limit of 3, five real targets and two caught, 5-2=3 reaches the limit and
                // ends the game.
                if(nElem1-nGet>=ne){//未捕獲がおくれ限界以上
                    endP(0);
                    return;
                }
                // Checked before run2 writes to dd[nElem] again, so the table's last row is the
                // final one used.
                if(nElem>=NMAX){
                    endP(1);
                    return;
                }
                // The inner loop repeats only on a collision retry; after one placement control
                // returns to the outer loop.
                break;
            }
            n++;
        }
    }
    
    //=========================================================================
    public void setEnable(boolean fg){
            // Locks the settings while a game runs; btnE and btnD are not touched, so they stay
            // usable.
            btnS.setEnabled(fg);
            cbS.setEnabled(fg);
            cbD.setEnabled(fg);
            rb0.setEnabled(fg);
            rb1.setEnabled(fg);
            rb2.setEnabled(fg);
            rb3.setEnabled(fg);
            chk1.setEnabled(fg);
    }

    //=========================================================================
    public void setToolTip(){
        labN0.setToolTipText("獲物の総数　[本物の獲物の数]");
        labN1.setToolTipText("今までに捕獲した獲物の数　[まだ捕獲していない数]");
        chk1.setToolTipText("獲物出現後、別の場所に移動する");
        btnD.setToolTipText("すでに捕獲（ゲット）した獲物を広場から保管庫へ移す。右クリックで以後自動");
    }

    //=========================================================================
    //---startP()-------------------------------------------------------------------
    public void startP(){
        // The last game's threads are waited for, so they stop before endFlag is cleared below.
        try{if(th1!=null){th1.join(); th2.join();}}catch(InterruptedException e){}
        // Every row is cleared, so no state from the last game reaches the new one.
        for(int i=0;i<NMAX;i++){
            for(int j=0;j<3;j++){
                dd[i][j]=0;
            }
        }
        repaint();

        setEnable(false);

        startFlag=1;//表示開始指示
        endFlag=0; //thread終了指示の解除
        kindTh=0;  //時間用threadの開始
        th1=new Thread(pf::run1);
        th1.start();

        // th1 runs run1 directly. th2 runs this object, whose run() picks run2 from kindTh=1.
        try{Thread.sleep(100);}catch(InterruptedException e){}
        kindTh=1;  //数字描画用threadの開始
        th2=new Thread(pf);
        th2.start();
    }

    //=========================================================================
    //---storeGet()-------------------------------------------------------------
    public void storeGet(){
        // Requests a one-time store on the next paint; this also replaces automatic mode 2, so the
        // button's default colour is restored.
        storeFlag=1;//保管庫への移動指示
        btnD.setBackground(colB);        
    }
    
}
