package tea;

/**
 * The main window, handed to the Options window as its callinc owner.
 */
public class teainc extends tea_2 {
    void own(change options) {
        options.callinc = this;
    }

    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new teainc().setVisible(true);
            }
        });
    }
}
