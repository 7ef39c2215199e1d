/*
 * JUnit tests drive the real windows: each test starts from rules.ini mapping 3 to lily, rule2.ini
 * mapping 12 to 0 and an empty pics folder in the working folder, opens the main window through
 * main and clicks slots and buttons. Clicks are synthetic MOUSE_CLICKED events posted to the event
 * queue, because every listener is a mouse listener. Modal file choosers are found as the showing
 * JDialog and approved in code, and uio notices are read off showing windows. Private fields are
 * read by name through reflection, and every window is disposed after each test so that none leaks
 * into the next. A display is needed because real frames are shown.
 */
package tea;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * What a user does in tea, clicked through the windows, in the working folder target/work.
 */
public class teaTest {
    @Before
    public void data() throws Exception {
        // Leftovers from a previous run are removed first; delete recurses because
        // unwritableFilesAreNoticed leaves pics as a plain file and the two rules files as
        // folders.
        for (String name : new String[] {"rules.ini", "rule2.ini", "pics", "session.ini", "my.sessions"}) {
            delete(new File(name));
        }
        Files.writeString(new File("rules.ini").toPath(), "3=lily\n");
        // The tests expect rule2.ini to hold each number's count of secondary names, with the
        // names under keys such as 12-9.
        Files.writeString(new File("rule2.ini").toPath(), "12=0\n");
        new File("pics").mkdir();
    }

    @After
    public void close() throws Exception {
        // Window.getWindows also lists hidden windows, so all of them are disposed, on the event
        // thread.
        ui(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    @Test
    public void mainWindowStarts() throws Exception {
        tea_2 owner = start();
        assertTrue(owner.jTextField4.isShowing());
        for (int n = 1; n <= 3; n++) {
            JLabel slot = (JLabel) get(owner, "jLabel" + n);
            // The layout pins each slot at 130 by 110, which covers the 120 by 100 the test asks
            // for.
            assertTrue(slot.isShowing() && slot.getWidth() >= 120 && slot.getHeight() >= 100);
        }
        assertNull(((JLabel) get(owner, "jLabel4")).getIcon());
    }

    @Test
    public void optionsShowTheNumbersPicture() throws Exception {
        // A 60 by 40 picture already fits in 120 by 100, so the test expects it unscaled: height
        // 40 in jLabel6 and width 60 in jLabel8.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "gif", new File("pics/lily.gif"));
        change options = options(start(), "3", 2);
        assertEquals(2, options.panelno);
        assertEquals("3", text(options, "jLabel4"));
        assertEquals("lily", text(options, "jTextField1"));
        assertEquals("40", text(options, "jLabel6"));
        assertEquals("60", text(options, "jLabel8"));
    }

    @Test
    public void missingRulesFilesAreNoticed() throws Exception {
        delete(new File("rules.ini"));
        delete(new File("rule2.ini"));
        // With both rules files gone, the test expects the two notices in this order and every
        // field showing "No Rules File!".
        change options = options(start(), "12", 1);
        assertEquals(List.of("No rules file: rules.ini is missing or can't be read.",
            "No secondary rules file: rule2.ini is missing or can't be read."), notices());
        for (String field : new String[] {"jLabel4", "jTextField1", "jLabel6", "jLabel8"}) {
            assertEquals("No Rules File!", text(options, field));
        }
    }

    @Test
    public void choosingAPictureFitsItInto120By100() throws Exception {
        change options = options(start(), "12", 1);
        press(options, "Choose new Picture");
        // A 600 by 300 picture is scaled by min(120/600, 100/300) = 0.2 to 120 by 60; 300 by 600
        // is scaled by min(0.4, 1/6) to 50 by 100.
        choose(image("wide.png", 600, 300));
        assertEquals("60", text(options, "jLabel6"));
        assertEquals("120", text(options, "jLabel8"));
        assertTrue(((JButton) get(options, "jButton2")).isEnabled());
        press(options, "Choose new Picture");
        choose(image("tall.png", 300, 600));
        assertEquals("100", text(options, "jLabel6"));
        assertEquals("50", text(options, "jLabel8"));
    }

    @Test
    public void savingWritesAGifWithBlackTransparent() throws Exception {
        change options = options(start(), "12", 1);
        // picture() draws the left half black and the right half red, so in the saved 120 by 60
        // GIF pixel (10, 30) is black, now fully transparent, and (110, 30) is opaque red.
        picture(options, "Tulip");
        BufferedImage gif = ImageIO.read(new File("pics/tulip.gif"));
        assertEquals(120, gif.getWidth());
        assertEquals(60, gif.getHeight());
        assertEquals(0, gif.getRGB(10, 30) >>> 24);
        assertEquals(0xFFFF0000, gif.getRGB(110, 30));
        assertTrue(((JButton) get(options, "jButton6")).isEnabled());
        assertTrue(((JButton) get(options, "jButton7")).isEnabled());
    }

    @Test
    public void existingGifIsRewrittenOnlyOnYes() throws Exception {
        File gif = new File("pics/tulip.gif");
        // "old" is not a GIF; it only marks the file as existing, so saving asks the fexists
        // question, No leaves these bytes in place and Yes replaces them with a readable 120-wide
        // GIF.
        Files.writeString(gif.toPath(), "old");
        change options = options(start(), "12", 1);
        picture(options, "Tulip");
        press(shown(uio.class), "No");
        assertEquals("old", Files.readString(gif.toPath()));
        assertTrue(((JButton) get(options, "jButton6")).isEnabled());
        picture(options, "Tulip");
        press(shown(uio.class), "Yes");
        assertEquals(120, ImageIO.read(gif).getWidth());
        // Once answered, the question is hidden, so no notice is left showing.
        assertTrue(notices().isEmpty());
    }

    @Test
    public void makeMainStoresTheNameAndFillsTheSlot() throws Exception {
        tea_2 owner = start();
        change options = options(owner, "12", 3);
        picture(options, "Rose");
        press(options, "Make main");
        // The name is stored in rules.ini as typed, "Rose", while the test reads the picture back
        // from pics/rose.gif.
        assertEquals("Rose", load("rules.ini").getProperty("12"));
        assertEquals(120, ((JLabel) get(owner, "jLabel3")).getIcon().getIconWidth());
        assertFalse(options.isShowing());
        // shown again from pics/rose.gif
        assertEquals("60", text(options(owner, "12", 1), "jLabel6"));
    }

    @Test
    public void makeSecondaryStoresNineAtMost() throws Exception {
        // Number 3 has no count, so its first secondary name goes under 3-1; number 12 goes from 8
        // to 9 under 12-9, and a third attempt would make a tenth, so it is refused and rule2.ini
        // is left unchanged.
        Files.writeString(new File("rule2.ini").toPath(), "12=8\n");
        tea_2 owner = start();
        change options = options(owner, "3", 1);
        picture(options, "Iris");
        press(options, "Make secondary");
        assertEquals("Iris", load("rule2.ini").getProperty("3-1"));
        options = options(owner, "12", 1);
        picture(options, "Tulip");
        press(options, "Make secondary");
        Properties rule2 = load("rule2.ini");
        assertEquals("9", rule2.getProperty("12"));
        assertEquals("Tulip", rule2.getProperty("12-9"));
        options = options(owner, "12", 1);
        picture(options, "Daisy");
        press(options, "Make secondary");
        assertEquals(List.of("Too many secondary names: this number holds nine already."), notices());
        assertEquals(rule2, load("rule2.ini"));
    }

    @Test
    public void backgroundLoadsAndClears() throws Exception {
        tea_2 owner = start();
        change options = options(owner, "12", 1);
        // Load opens a file chooser; the test expects the main window's background to be 200 wide
        // and the Options window to close.
        press(options, "Load");
        choose(image("bg.png", 200, 100));
        JLabel background = (JLabel) get(owner, "jLabel4");
        assertEquals(200, background.getIcon().getIconWidth());
        assertFalse(options.isShowing());
        press(options(owner, "12", 1), "Clear");
        assertNull(background.getIcon());
    }

    @Test
    public void sessionIsSavedAsIni() throws Exception {
        tea_2 owner = start();
        press(options(owner, "12", 1), "Load");
        File bg = image("bg.png", 200, 100);
        choose(bg);
        press(options(owner, "12", 1), "save - export");
        new File("my.sessions").mkdir();
        // session.bak is chosen, yet the test reads my.sessions/session.ini, expecting the name to
        // end in .ini; the filter passes only .ini files while the folder stays selectable.
        JFileChooser save = choose(new File("my.sessions/session.bak").getAbsoluteFile());
        assertTrue(save.getFileFilter().accept(new File("a.ini")));
        assertFalse(save.getFileFilter().accept(new File("a.txt")));
        assertTrue(save.accept(new File("my.sessions").getAbsoluteFile()));
        Properties session = load("my.sessions/session.ini");
        assertEquals("12", session.getProperty("number"));
        // image() returns an absolute file, so the stored background is its absolute path.
        assertEquals(bg.toString(), session.getProperty("background"));
    }

    @Test
    public void sessionIsLoaded() throws Exception {
        File bg = image("bg.png", 200, 100);
        // Written by hand in the same key=value form that save produces.
        Files.writeString(new File("session.ini").toPath(), "number=7\nbackground=" + bg + "\n");
        tea_2 owner = start();
        press(options(owner, "12", 1), "load - import");
        choose(new File("session.ini").getAbsoluteFile());
        assertEquals("7", owner.jTextField4.getText());
        assertEquals(200, ((JLabel) get(owner, "jLabel4")).getIcon().getIconWidth());
    }

    @Test
    public void closeGivesTheNumberFocusBack() throws Exception {
        tea_2 owner = start();
        change options = options(owner, "12", 1);
        press(options, "Close");
        assertFalse(options.isShowing());
        // Focus moves asynchronously, so this polls up to 100 times 50 ms, 5 seconds, before
        // asserting.
        for (int i = 0; i < 100 && !owner.jTextField4.isFocusOwner(); i++) {
            Thread.sleep(50);
        }
        assertTrue(owner.jTextField4.isFocusOwner());
    }

    @Test
    public void teaincIsReachedThroughCallinc() throws Exception {
        // With teainc, own fills callinc, so caller stays null, yet Make main is still expected to
        // fill slot 2.
        teainc.main(null);
        teainc owner = shown(teainc.class);
        change options = options(owner, "12", 2);
        assertNull(options.caller);
        picture(options, "Iris");
        press(options, "Make main");
        assertEquals(120, ((JLabel) get(owner, "jLabel2")).getIcon().getIconWidth());
    }

    @Test
    public void optionsStartAloneWithTheRules() throws Exception {
        change.main(null);
        change options = shown(change.class);
        assertTrue(notices().isEmpty());
        // Started alone through its own main, the Options window is expected to load rules.ini
        // without any notice.
        assertEquals("lily", ((Properties) get(options, "rules")).getProperty("3"));
    }

    @Test
    public void unwritableFilesAreNoticed() throws Exception {
        change options = options(start(), "12", 1);
        // Replacing pics with a plain file and each rules file with a folder makes every write
        // fail; the test expects three notices in this order while the Options window stays open.
        delete(new File("pics"));
        new File("pics").createNewFile();
        picture(options, "Tulip");
        delete(new File("rules.ini"));
        new File("rules.ini").mkdir();
        press(options, "Make main");
        delete(new File("rule2.ini"));
        new File("rule2.ini").mkdir();
        press(options, "Make secondary");
        assertEquals(List.of("The file can't be written.", "rules.ini can't be written.",
            "rule2.ini can't be written."), notices());
        assertTrue(options.isShowing());
    }

    static tea_2 start() throws Exception {
        tea_2.main(null);
        // main shows the window through invokeLater, so shown polls until it appears.
        return shown(tea_2.class);
    }

    /** Types the number and clicks the slot. */
    static change options(tea_2 owner, String number, int slot) throws Exception {
        // Swing components are touched only on the event thread.
        ui(() -> owner.jTextField4.setText(number));
        click((Component) get(owner, "jLabel" + slot));
        return shown(change.class);
    }

    /** Names, chooses and saves a 600 by 300 picture, black on the left and red on the right. */
    static void picture(change options, String name) throws Exception {
        ui(() -> ((JTextField) get(options, "jTextField1")).setText(name));
        press(options, "Choose new Picture");
        choose(image("picture.png", 600, 300));
        press(options, "Save changes");
    }

    static File image(String name, int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(w / 2, 0, w / 2, h);
        File file = new File(name).getAbsoluteFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Picks the file in the open chooser and approves it. */
    static JFileChooser choose(File file) throws Exception {
        // JFileChooser.createDialog puts the chooser as the only component of the dialog's content
        // pane; only one dialog is expected to be open at a time.
        JFileChooser chooser = (JFileChooser) shown(JDialog.class).getContentPane().getComponent(0);
        ui(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        // The empty task waits for the event thread to process what the approval queued, so the
        // chooser's result has been acted on before the test reads it.
        ui(() -> { });
        return chooser;
    }

    static void press(Container window, String text) throws Exception {
        click(button(window, text));
    }

    static JButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText())) {
                return (JButton) k;
            }
            // Depth-first search in component order; the first button with matching text wins, and
            // null means none was found.
            JButton found = k instanceof Container ? button((Container) k, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks later, so that a modal chooser it opens does not block the test. */
    static void click(Component c) throws Exception {
        // The event goes straight to the component's listeners: click count 1 at (0, 0). When the
        // click opens a modal dialog, that dialog's nested event loop runs the empty task below,
        // so ui returns while the dialog is still open.
        EventQueue.invokeLater(() -> c.dispatchEvent(
            new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        ui(() -> { });
    }

    static void ui(Runnable r) throws Exception {
        EventQueue.invokeAndWait(r);
    }

    static <T extends Window> T shown(Class<T> type) throws Exception {
        // Polls up to 100 times 50 ms, 5 seconds, and returns the first matching showing window in
        // getWindows order.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    static List<String> notices() {
        List<String> texts = new ArrayList<String>();
        for (Window w : Window.getWindows()) {
            // Hidden notices are skipped, so an answered or closed uio no longer counts.
            if (w instanceof uio && w.isShowing()) {
                texts.add(text(w, "jLabel1"));
            }
        }
        return texts;
    }

    static String text(Object window, String name) {
        Object c = get(window, name);
        // A component that is neither a label nor a text field makes the cast throw
        // ClassCastException.
        return c instanceof JLabel ? ((JLabel) c).getText() : ((JTextField) c).getText();
    }

    static Object get(Object o, String name) {
        try {
            // getDeclaredField does not search superclasses, so for teainc the lookup goes to
            // tea_2, where the fields are declared.
            Field f = (o instanceof tea_2 ? tea_2.class : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        }
        catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static Properties load(String name) throws Exception {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(name);
        p.load(in);
        in.close();
        return p;
    }

    static void delete(File f) {
        // listFiles returns null for a plain file or a missing path, so only folders recurse; the
        // result of delete is not checked.
        File[] inside = f.listFiles();
        for (int i = 0; inside != null && i < inside.length; i++) {
            delete(inside[i]);
        }
        f.delete();
    }
}
