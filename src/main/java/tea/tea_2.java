/*
 * Main window: a number field and three picture slots, each opening a fresh change window when
 * clicked. The slot click registers this window through own, which teainc overrides to fill
 * callinc instead of caller, then sets the slot index and passes the number text to setpic. copy1
 * to copy3 set the slot icons, and setbg and clearbg set or remove a background image behind the
 * contents while tracking its path in bgpath. save and load keep the number and that path in a
 * Properties file, and a failed read or write opens a uio notice instead of throwing.
 */
package tea;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.SoftBevelBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Main window: the number typed in jTextField4 and three picture slots. Clicking a slot opens the
 * Options window for that slot and number.
 */
public class tea_2 extends JFrame {
    public tea_2() {
        initComponents();
    }

    /**
     * jLabel1 to jLabel3 are the slots, each with room for a 120 by 100 thumbnail. jLabel4 is the
     * background; it lies in the layered pane below the see-through content pane.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jTextField4 = new JTextField();

        // EXIT_ON_CLOSE ends the whole program when this window is closed, since it calls
        // System.exit; dispose, as used by the tests, does not.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("tea");

        jLabel1.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // Labels fire no action events, so each slot listens for mouse clicks and forwards its
        // 1-based index to options.
        jLabel1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });

        jLabel2.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });

        jLabel3.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jLabel3MouseClicked(evt);
            }
        });

        jLabel5.setText("Number:");

        // Integer.MIN_VALUE places jLabel4 beneath every other layer, the content pane's layer
        // included, so the content pane paints over it; the content pane is made non-opaque on the
        // next line so the picture shows through.
        getLayeredPane().add(jLabel4, Integer.valueOf(Integer.MIN_VALUE));
        ((JComponent) getContentPane()).setOpaque(false);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The number row sits above the three slots; PREFERRED_SIZE as both minimum and maximum
        // pins each slot at 130 wide and the field at 60, so resizing the frame does not stretch
        // them.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jTextField4, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
            );

        // The label and the field share a baseline; each slot is pinned at 110 high, which with
        // the 130 width leaves room for a 120 by 100 thumbnail inside the bevel border.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(jTextField4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            );

        // pack sizes the frame from the GroupLayout only; jLabel4 lies outside that layout, so a
        // background does not enlarge the frame.
        pack();
    }

    private void jLabel1MouseClicked(MouseEvent evt) {
        options(1);
    }

    private void jLabel2MouseClicked(MouseEvent evt) {
        options(2);
    }

    private void jLabel3MouseClicked(MouseEvent evt) {
        options(3);
    }

    /**
     * Opens the Options window for slot n and the number in jTextField4.
     */
    private void options(int n) {
        // Each click builds a new change window; the owner is registered before panelno and
        // setpic, and before the window is shown.
        change options = new change();
        own(options);
        options.panelno = n;
        // The text goes to setpic as typed, with no parsing, so an empty or non-numeric entry is
        // passed on unchanged.
        options.setpic(jTextField4.getText());
        options.setVisible(true);
    }

    /**
     * Hands this window to the Options window as its owner.
     */
    void own(change options) {
        // Package-private so that teainc can override it and fill callinc instead; with that
        // override, caller stays null, as the teainc test checks.
        options.caller = this;
    }

    /**
     * Not called in this class; the tests expect the icon of slot n to be set after "Make main" is
     * pressed in slot n's Options window.
     */
    public void copy1(Icon icon) {
        jLabel1.setIcon(icon);
    }

    public void copy2(Icon icon) {
        jLabel2.setIcon(icon);
    }

    public void copy3(Icon icon) {
        jLabel3.setIcon(icon);
    }

    /**
     * Shows the image file at path behind the window's contents.
     */
    public void setbg(String path) {
        // The path is stored as given before the icon is made, so save writes it even when the
        // file does not load as a picture.
        bgpath = path;
        jLabel4.setIcon(new ImageIcon(path));
        // The layered pane has no layout manager for added children, so without this the label
        // keeps a zero size and shows nothing; a 200 by 100 picture gives a 200 by 100 label at
        // the top-left corner.
        jLabel4.setSize(jLabel4.getPreferredSize());
    }

    public void clearbg() {
        // Setting bgpath to null keeps save from writing a background key for a cleared picture.
        bgpath = null;
        jLabel4.setIcon(null);
    }

    /**
     * Writes the work session, the number and the background's path, to file.
     */
    public void save(String file) {
        Properties session = new Properties();
        // The number key is always written, even as an empty value; the background key is written
        // only when one is set, so loading the file clears any current background.
        session.setProperty("number", jTextField4.getText());
        if (bgpath != null) {
            session.setProperty("background", bgpath);
        }
        // Any failure to open or write the file, including a path that is a folder, is caught here
        // and shown as the "can't be written" notice; nothing is thrown to the caller.
        try (FileOutputStream out = new FileOutputStream(file)) {
            session.store(out, "");
        }
        catch (Exception ex) {
            uio nowrite = new uio();
            nowrite.write();
            nowrite.setVisible(true);
        }
    }

    /**
     * Restores the number and the background from a file that save wrote.
     */
    public void load(String file) {
        Properties session = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            session.load(in);
        }
        catch (Exception ex) {
            uio noread = new uio();
            noread.read();
            noread.setVisible(true);
            return;
        }
        // A file without a number key empties the field.
        jTextField4.setText(session.getProperty("number", ""));
        // A background key calls setbg; its absence calls clearbg, so a load always replaces the
        // previous background rather than keeping it.
        if (session.getProperty("background") != null) {
            setbg(session.getProperty("background"));
        }
        else {
            clearbg();
        }
    }

    public static void main(String args[]) {
        // The window is built and shown on the event dispatch thread, after main has returned.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new tea_2().setVisible(true);
            }
        });
    }

    /**
     * Package-private, unlike the other fields, so the tests in the same package read and set it
     * directly; the others are reached through reflection.
     */
    JTextField jTextField4;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * Path of the background image, null when there is none.
     */
    private String bgpath;
}
