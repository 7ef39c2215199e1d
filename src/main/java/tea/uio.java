/*
 * One message window class serves every notice: each public method calls say to set the text, pack
 * the window and centre it, and the code that built the uio then shows it. fexists instead swaps
 * OK for Yes and No and passes the answer to caller through overwrite or nooverwrite, so caller
 * must be set before either button is clicked. tea_2 builds a new uio for each notice, and nothing
 * here hides Yes and No again once fexists has shown them.
 */
package tea;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Message window. Each notice sets its text; fexists() asks instead and answers caller.
 */
public class uio extends JFrame {
    public uio() {
        initComponents();
    }

    /**
     * jLabel1 holds the message, jButton1 (OK) hides the window, and jButton2 (Yes) and jButton3
     * (No) are shown only by fexists().
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        jButton1 = new JButton();
        jButton2 = new JButton();
        jButton3 = new JButton();

        // No close operation is set, so the JFrame default hides the window; closing a fexists
        // question from its title bar therefore calls neither overwrite nor nooverwrite.
        setTitle("Message");

        jButton1.setText("OK");
        // Each button reacts to mouse clicks only; the tests trigger them by dispatching a
        // MOUSE_CLICKED event.
        jButton1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });

        jButton2.setText("Yes");
        jButton2.setVisible(false);
        jButton2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton2MouseClicked(evt);
            }
        });

        jButton3.setText("No");
        jButton3.setVisible(false);
        jButton3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton3MouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The message sits above a row holding OK, Yes and No side by side.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(layout.createSequentialGroup()
                        .add(jButton1)
                        .add(jButton2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButton3)))
                .addContainerGap())
            );

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton1)
                    .add(jButton2)
                    .add(jButton3))
                .addContainerGap())
            );
    }

    private void jButton1MouseClicked(MouseEvent evt) {
        setVisible(false);
    }

    private void jButton2MouseClicked(MouseEvent evt) {
        // The question is hidden before caller is called; a null caller makes this line throw
        // NullPointerException.
        setVisible(false);
        caller.overwrite();
    }

    private void jButton3MouseClicked(MouseEvent evt) {
        setVisible(false);
        // No leaves the decision to caller through nooverwrite; this window only closes.
        caller.nooverwrite();
    }

    /**
     * Sets the message and sizes the window to it, in the middle of the screen.
     */
    private void say(String message) {
        jLabel1.setText(message);
        // pack follows the text change so that the window fits the new message.
        pack();
        // A null argument to setLocationRelativeTo centres the window on the screen.
        setLocationRelativeTo(null);
    }

    public void norules() {
        say("No rules file: rules.ini is missing or can't be read.");
    }

    public void norule2() {
        say("No secondary rules file: rule2.ini is missing or can't be read.");
    }

    public void rulewr() {
        say("rules.ini can't be written.");
    }

    public void rulewr2() {
        say("rule2.ini can't be written.");
    }

    public void toomany() {
        // The tests expect this notice when a number's count in rule2.ini is already 9 and a
        // further secondary name is added.
        say("Too many secondary names: this number holds nine already.");
    }

    public void write() {
        say("The file can't be written.");
    }

    public void read() {
        say("The file can't be read.");
    }

    public void mediatracker() {
        say("Loading the picture was interrupted.");
    }

    /**
     * Asks whether the picture file that exists already is overwritten.
     */
    public void fexists() {
        // say packs for the message; the buttons are then swapped and the window packed again
        // because the set of visible buttons has changed.
        say("That picture file exists already. Overwrite it?");
        jButton1.setVisible(false);
        jButton2.setVisible(true);
        jButton3.setVisible(true);
        pack();
    }

    /**
     * The Options window that fexists() answers.
     */
    public change caller;

    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
}
