/*
 * Tests drive NumberChaser through its main entry and its Swing controls, then check its
 * package-visible fields and widgets. startMain finds the visible frame whose title starts with
 * "NumberChaser: ". It takes the first content-pane component as the game and waits until the
 * field has a width. Each test then acts on the event thread through edt, press and click, and
 * polls with waitFor. Teardown sets endFlag, joins th1 and th2, disposes the frame and puts
 * appletMode back to 1, so each test starts from the value a host would load.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/*
	NumberChaser の各操作を、main() が組み立てたとおりのゲームで確かめる
*/
class NumberChaserTest {

    /**
     * Stays null in the applet test, which builds the game without main, so close skips dispose
     * there.
     */
    JFrame frame;
    NumberChaser game;

    //=========================================================================
    // main() で起動し、開いた窓のゲームを game に置く（作業フォルダは target/classes）
    void startMain() throws Exception {
        NumberChaser.main(new String[0]);
        // If several matching frames are visible, the last one returned wins; if none match, frame
        // stays null and the next statement throws.
        for(Frame f : Frame.getFrames()){
            if(f.isVisible() && f.getTitle().startsWith("NumberChaser: ")) frame=(JFrame)f;
        }
        game=(NumberChaser)frame.getContentPane().getComponent(0);
        waitFor(() -> game.w>0);//広場が一度描かれるまで待つ
    }

    // 超はやい・おくれ限界を選んでスタートを押す
    void startGame(int limitIndex) throws Exception {
        // All three steps run in one invokeAndWait, so the speed and limit choices are set before
        // the start button's action runs synchronously inside doClick.
        edt(() -> {
            game.rb3.setSelected(true);
            game.cbD.setSelectedIndex(limitIndex);
            game.btnS.doClick();
        });
    }

    // 前のゲームのスレッドが終わるまで待つ
    void joinThreads() throws Exception {
        // th1 is null when no game was started, and then th2 is not joined either.
        if(game.th1==null) return;
        game.th1.join();
        game.th2.join();
    }

    @AfterEach
    void close() throws Exception {
        game.endFlag=1;
        joinThreads();
        if(frame!=null) edt(frame::dispose);
        // main leaves appletMode at 0, as the first test asserts, so it is restored here for the
        // next test.
        NumberChaser.appletMode=1;
    }

    //=========================================================================
    static void edt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    static void waitFor(BooleanSupplier cond) throws Exception {
        // Polls every 20 ms for up to 30 s, so about 1500 checks; the assertion fails the test
        // instead of letting it hang.
        long end=System.currentTimeMillis()+30000;
        while(!cond.getAsBoolean()){
            assertTrue(System.currentTimeMillis()<end, "timed out");
            Thread.sleep(20);
        }
    }

    void press(Component c, int x, int y, int button, int mask) throws Exception {
        // dispatchEvent hands the press straight to the component's listeners on the event thread,
        // with click count 1, no popup trigger, and x, y in the component's own coordinates.
        edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), mask, x, y, 1, false, button)));
    }

    void click(int i) throws Exception {
        // The entry's first two columns serve as the press point inside p2.
        press(game.p2, game.dd[i][0], game.dd[i][1], MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);
    }

    int indexOf(int value){
        // Linear search over the first nElem rows for column 2 equal to value; fakes hold 0 and
        // caught prey hold negatives, so -1 means no such prey is on the field now.
        for(int i=0;i<game.nElem;i++) if(game.dd[i][2]==value) return i;
        return -1;
    }

    void paintField() throws Exception {
        // Painting into an offscreen image of p2's size runs the paint code at once on the event
        // thread, so the store test can assert right after this call.
        edt(() -> game.p2.paint(new BufferedImage(game.p2.getWidth(), game.p2.getHeight(), BufferedImage.TYPE_INT_RGB).getGraphics()));
    }

    // おしらせのダイアログ（モーダル）を待ち、その文を返して閉じる
    static String closeDialog() throws Exception {
        // A one-element array lets the lambda hand out the found dialog, since captured locals
        // must be effectively final.
        JDialog[] d=new JDialog[1];
        waitFor(() -> {
            for(Window w : Window.getWindows()){
                if(w instanceof JDialog && w.isVisible()){ d[0]=(JDialog)w; return true; }
            }
            return false;
        });
        // Expects the first content component to be a JOptionPane whose message is a String;
        // anything else fails the cast.
        String msg=(String)((JOptionPane)d[0].getContentPane().getComponent(0)).getMessage();
        edt(d[0]::dispose);
        return msg;
    }

    //=========================================================================
    @Test
    void mainOpensTheGameWithItsPicture() throws Exception {
        startMain();
        assertTrue(frame.getTitle().startsWith("NumberChaser: 数字（獲物）を追跡せよ！"));
        assertEquals(0, NumberChaser.appletMode);
        assertNotNull(game.img);
    }

    @Test
    void startRunsTheTimerAndSpawnsNumberedPrey() throws Exception {
        startMain();
        startGame(3);
        assertFalse(game.btnS.isEnabled());
        assertFalse(game.cbS.isEnabled() || game.cbD.isEnabled() || game.rb0.isEnabled() || game.chk1.isEnabled());
        waitFor(() -> game.nElem>=4 && game.ctime>0);
        int next=1;
        for(int i=0;i<game.nElem;i++){
            if(game.dd[i][2]!=0) assertEquals(next++, game.dd[i][2]);//偽物は 0、本物は 1,2,…
        }
        assertTrue(next>1);
    }

    @Test
    void clicksCatchPreyInOrderAndCountMisses() throws Exception {
        startMain();
        startGame(3);
        waitFor(() -> indexOf(2)>=0 && indexOf(0)>=0);//2匹目と偽物が出るまで
        int i1=indexOf(1), i2=indexOf(2), iFake=indexOf(0);

        click(i2);//順番ちがい
        assertEquals(0, game.nGet);
        assertEquals(1, game.nErr);
        click(i1);
        click(i2);
        // A caught prey's number is negated: 1 becomes -1 and 2 becomes -2.
        assertEquals(-1, game.dd[i1][2]);
        assertEquals(-2, game.dd[i2][2]);
        assertEquals(2, game.nGet);
        click(iFake);//偽物
        press(game.p2, 1, 1, MouseEvent.BUTTON1, InputEvent.BUTTON1_DOWN_MASK);//何もないところ
        assertEquals(2, game.nGet);
        // Three misses: the out-of-order click, the fake and the empty spot, while nGet stays 2.
        assertEquals(3, game.nErr);
    }

    @Test
    void endButtonAndLateLimitEndTheGame() throws Exception {
        startMain();
        edt(() -> {
            game.rb0.setSelected(true);//おそい：次の出現まで 4.5 秒眠る
            game.btnS.doClick();
        });
        waitFor(() -> game.nElem>0);
        Thread oldTh1=game.th1, oldTh2=game.th2;
        // invokeLater because the end button opens a modal dialog; invokeAndWait would block the
        // test until the dialog closed, and closeDialog would never run.
        SwingUtilities.invokeLater(game.btnE::doClick);
        assertEquals("おわり（次へ）", closeDialog());
        waitFor(() -> game.ctime==0);//リセットの最後
        assertEquals(0, game.nElem+game.nElem1+game.nGet+game.nErr);
        assertTrue(game.btnS.isEnabled() && game.cbD.isEnabled());

        startGame(0);//３匹。すぐ押しても前のスレッドは残らない
        // Both old threads are already dead once the new game has started.
        assertFalse(oldTh1.isAlive() || oldTh2.isAlive());
        assertTrue(closeDialog().startsWith("3 匹以上遅れた"));
        waitFor(() -> game.ctime==0);
        assertTrue(game.btnS.isEnabled());
    }

    @Test
    void storeButtonMovesCaughtPreyAndRightClickKeepsStoring() throws Exception {
        startMain();
        startGame(3);
        waitFor(() -> indexOf(1)>=0);
        int i1=indexOf(1);
        click(i1);
        edt(game.btnD::doClick);
        paintField();
        assertTrue(game.dd[i1][2] < -game.NMAX);
        assertEquals(0, game.storeFlag);

        // A right-button press on the store button switches to storeFlag 2 and paints it yellow; a
        // plain click then restores colB.
        press(game.btnD, 5, 5, MouseEvent.BUTTON3, InputEvent.BUTTON3_DOWN_MASK);
        paintField();
        assertEquals(2, game.storeFlag);
        assertEquals(Color.YELLOW, game.btnD.getBackground());
        edt(game.btnD::doClick);
        assertEquals(game.colB, game.btnD.getBackground());
    }

    //=========================================================================
    @Test
    void appletHostInitLoadsPictureBesideDocumentBase() throws Exception {
        NumberChaser.appletMode=1;//ホストが読み込んだときの値
        // With the working folder at target/classes, two levels up is the project folder, used as
        // the document base where the picture is expected.
        URL base=new File("../..").getCanonicalFile().toURI().toURL();
        int[] asked={0};
        AppletStub stub=new AppletStub(){
            public boolean isActive(){ return true; }
            // Counts calls so the test can prove init asked the stub for the document base.
            public URL getDocumentBase(){ asked[0]++; return base; }
            public URL getCodeBase(){ return base; }
            public String getParameter(String name){ return null; }
            public AppletContext getAppletContext(){ return null; }
            public void appletResize(int width, int height){}
        };
        edt(() -> {
            game=new NumberChaser();
            game.setStub(stub);
            game.init();
        });
        assertTrue(asked[0]>0);
        assertNotNull(game.img);
        // In applet mode p2 sits directly in the applet's own content pane.
        assertSame(game.getContentPane(), game.p2.getParent());
    }
}
