/*
 * A Swing options window that edits the picture and name stored for one number and forwards
 * background and session actions to a parent window. The constructor loads rules.ini (number to
 * name) and rule2.ini (number to a count plus numbered secondary names) from the working
 * directory, and sets norules or norule2 with a uio notice when a load fails. setpic fills the
 * form for a number from rules. Choosing a picture builds a thumbnail, Save writes it as a GIF
 * under pics, and Make main or Make secondary then record the name in rules or rule2. The
 * remaining buttons pass paths to caller, or to callinc when caller is null.
 */
package tea;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class change extends JFrame {
    /**
     * Builds the widgets first, then loads each property file in its own try, so a missing
     * rules.ini does not stop rule2.ini from loading; each failure opens its own notice.
     */
    public change() {
        initComponents();
        
        rules = new Properties();
        try (FileInputStream in = new FileInputStream("rules.ini")) {
            rules.load(in);
        }
        catch (Exception ex) {
            // While norules is set, setpic writes "No Rules File!" into the form instead of
            // reading rules.
            norules = true;
            uio uionorules = new uio();
            uionorules.norules();
            uionorules.setVisible(true);
        }
        
        rule2 = new Properties();
        try (FileInputStream in = new FileInputStream("rule2.ini")) {
            rule2.load(in);
        }
        catch (Exception ex) {
            // While norule2 is set, jButton7MouseClicked shows a notice and leaves rule2.ini
            // unwritten.
            norule2 = true;
            uio uionorule2 = new uio();
            uionorule2.norule2();
            uionorule2.setVisible(true);
        }
    }

    /**
     * Creates every widget, wires each button's mouse-click handler and arranges four panels with
     * GroupLayout; jDialog1 and jDialog2 only receive an empty 400x300 layout here.
     */
    private void initComponents() {
        jDialog1 = new JDialog();
        jDialog2 = new JDialog();
        jPanel2 = new JPanel();
        jLabel1 = new JLabel();
        jPanel3 = new JPanel();
        jButton1 = new JButton();
        jLabel2 = new JLabel();
        jTextField1 = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jButton2 = new JButton();
        jButton6 = new JButton();
        jButton7 = new JButton();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel10 = new JLabel();
        jPanel4 = new JPanel();
        jLabel11 = new JLabel();
        jButton8 = new JButton();
        jButton9 = new JButton();
        jPanel1 = new JPanel();
        jButton3 = new JButton();
        jButton4 = new JButton();
        jButton5 = new JButton();
        jLabel9 = new JLabel();

        GroupLayout jDialog1Layout = new GroupLayout(jDialog1.getContentPane());
        jDialog1.getContentPane().setLayout(jDialog1Layout);
        jDialog1Layout.setHorizontalGroup(jDialog1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE));
        jDialog1Layout.setVerticalGroup(jDialog1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE));

        GroupLayout jDialog2Layout = new GroupLayout(jDialog2.getContentPane());
        jDialog2.getContentPane().setLayout(jDialog2Layout);
        jDialog2Layout.setHorizontalGroup(jDialog2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE));
        jDialog2Layout.setVerticalGroup(jDialog2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE));

        setTitle("Options");

        // jPanel2 holds the thumbnail label jLabel1, its width and height labels and the editing
        // panel jPanel3 on the right.
        jPanel2.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

        jButton1.setText("Choose new Picture");
        jButton1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });

        jLabel2.setText("Name:");

        // These placeholder texts stay until setpic replaces them.
        jTextField1.setText("jTextField1");

        jLabel3.setForeground(Color.RED);
        jLabel3.setText("Number:");

        jLabel4.setForeground(Color.RED);
        jLabel4.setText("jLabel4");

        jButton2.setText("Save changes");
        // Save stays off until jButton1MouseClicked has built a thumbnail, so thumbImage is set
        // before jButton2MouseClicked writes it.
        jButton2.setEnabled(false);
        jButton2.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton2MouseClicked(evt);
            }
        });

        jButton6.setText("Make main");
        // Make main and Make secondary are enabled only after the thumbnail is saved, or after
        // overwrite or nooverwrite runs.
        jButton6.setEnabled(false);
        jButton6.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton6MouseClicked(evt);
            }
        });

        jButton7.setText("Make secondary");
        jButton7.setEnabled(false);
        jButton7.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton7MouseClicked(evt);
            }
        });

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The three action buttons sit in one non-resizable parallel group and stretch to
        // Short.MAX_VALUE, so all three take the width of the widest.
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING) 
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jLabel2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jTextField1, GroupLayout.DEFAULT_SIZE, 79, Short.MAX_VALUE)
                                )
                            .add(jPanel3Layout.createSequentialGroup()
                                .add(jLabel3)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel4))
                                )
                        .addContainerGap(37, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jPanel3Layout.createSequentialGroup()      
                        .add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING,false)//The 3 full width buttons
                            .add(GroupLayout.LEADING, jButton7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(GroupLayout.LEADING, jButton6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jButton2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            )
                        .add(20, 20, 20))
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(jButton1)
                        .addContainerGap(22, Short.MAX_VALUE))))
                );
        
        // Top to bottom: picture chooser, name row, number row, Save, then a gap of at least 15
        // that absorbs extra height before Make main and Make secondary.
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jButton1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jLabel4))                
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton2)
                .addPreferredGap(LayoutStyle.RELATED, 15, Short.MAX_VALUE)
                .add(jButton6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton7)
                .addContainerGap())
            );


        jLabel5.setText("Height:");

        jLabel6.setText("jLabel6");

        jLabel7.setText("Width:");

        jLabel8.setText("jLabel8");

        jLabel10.setBackground(new Color(102, 255, 204));
        jLabel10.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel10.setForeground(new Color(51, 51, 255));
        jLabel10.setText("Images");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);

        // jLabel1 gets a fixed width of 145 beside the size labels and the section title; the gap
        // before jPanel3 is at least 38 and grows with the window.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(45, 45, 45)
                        .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanel2Layout.createSequentialGroup()
                                .add(jLabel7)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel8))
                            .add(jPanel2Layout.createSequentialGroup()
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel6))))
                    .add(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel1, GroupLayout.PREFERRED_SIZE, 145, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel2Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel10)))
                .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            );
        
        // jLabel1 is fixed at 103 high, so with the 145 width any thumbnail, at most 120x100, fits
        // without clipping.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .add(jLabel10)               
                .addPreferredGap(LayoutStyle.RELATED, 19, Short.MAX_VALUE)
                .add(jLabel1, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(jLabel8))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(jLabel5))
                .addContainerGap())
            .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            );


        // jPanel4 holds the background image Load and Clear buttons.
        jPanel4.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

        jLabel11.setBackground(new Color(102, 255, 204));
        jLabel11.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel11.setForeground(new Color(51, 51, 255));
        jLabel11.setText("Background Image");

        jButton8.setText("Load");
        jButton8.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton8MouseClicked(evt);
            }
        });

        jButton9.setText("Clear");
        jButton9.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton9MouseClicked(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel4Layout.createSequentialGroup() 
                        .add(18, 18, 18)
                        .add(jButton8)                   
                        .add(61, 61, 61)
                        .add(jButton9))
                    .add(jLabel11)
                    )
                .addContainerGap(159, Short.MAX_VALUE))
            );
        
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jLabel11)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton8)
                    .add(jButton9))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
        
        // jPanel1 holds the work-session import, Close and export buttons.
        jPanel1.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));

        jButton3.setText("save - export");
        jButton3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton3MouseClicked(evt);
            }
        });

        jButton4.setText("load - import");
        jButton4.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton4MouseClicked(evt);
            }
        });

        jButton5.setText("Close");
        jButton5.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton5MouseClicked(evt);
            }
        });

        jLabel9.setBackground(new Color(102, 255, 204));
        jLabel9.setFont(new Font("Tahoma", Font.BOLD, 11));
        jLabel9.setForeground(new Color(51, 51, 255));
        jLabel9.setText("Work Session");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jButton4)
                        .add(39, 39, 39)
                        .add(jButton5)
                        .addPreferredGap(LayoutStyle.RELATED, 50, Short.MAX_VALUE)
                        .add(jButton3))
                    .add(jLabel9))
                .addContainerGap())
            
            );

        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButton4)
                    .add(jButton3)
                    .add(jButton5))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );


        // The content pane stacks jPanel2, jPanel4 and jPanel1 at their preferred heights and
        // stretches all three to a common width.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
               .addContainerGap()
               .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
            );

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
               .addContainerGap()
               .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addPreferredGap(LayoutStyle.RELATED)
               .add(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .addPreferredGap(LayoutStyle.RELATED)
               .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );

        // Sizes the frame to the preferred sizes computed by the layouts above.
        pack();
    }

    private JDialog jDialog1;
    private JDialog jDialog2;
  
    /**
     * Hides this window, then asks caller to clear its background; callinc is used only when
     * caller is null, so one of the two must be set.
     */
    private void jButton9MouseClicked(MouseEvent evt) {
        setVisible(false);
        if (caller != null)
        {
            caller.clearbg();
        }
        else
        {
            callinc.clearbg();
        }
    }

    /**
     * Starts the chooser in pics and hides the window whatever the answer; only an approved choice
     * sends the selected path to setbg.
     */
    private void jButton8MouseClicked(MouseEvent evt) {
        // Starts the chooser in curDir/pics.
        JFileChooser load = new JFileChooser(new File ( curDir + "/pics"));
        int retval = load.showOpenDialog(this);
        setVisible(false);
        if (retval == JFileChooser.APPROVE_OPTION)
        {
            String lfile = load.getSelectedFile().toString();
            if (caller != null)
            {
                caller.setbg(lfile);
            }
            else
            {
                callinc.setbg(lfile);
            }
        }
    }

    /**
     * Adds the name as the next secondary entry for the current number: rule2 keeps the count
     * under the number and each name under "number-index".
     */
    private void jButton7MouseClicked(MouseEvent evt)  {
      if (!norule2)
      {
        // A number with no count in rule2 counts as 0. The new index is that count plus one, so a
        // stored "3" gives index 4.
        int pos=Integer.parseInt(rule2.getProperty(jLabel4.getText(), "0"))+1;
        // At most 9 secondary entries per number: a stored count of "9" gives pos 10, which is
        // refused with the toomany notice.
        if ( pos < 10 ) 
        {
            try {
                // The count and the new entry are put together, then the whole table is stored; if
                // the store fails, the window stays open and the in-memory table still holds both
                // new values.
                rule2.put(jLabel4.getText(),String.valueOf(pos));
                rule2.put(jLabel4.getText()+"-"+pos, jTextField1.getText());
                try (FileOutputStream out = new FileOutputStream("rule2.ini")) {
                    rule2.store(out,"");
                }
                setVisible(false);
                }
                catch (Exception err) {
                uio uiorule2 = new uio();
                uiorule2.rulewr2();
                uiorule2.setVisible(true);
                }
        }
        else
        {
            uio uiotoomany = new uio();
            uiotoomany.toomany();
            uiotoomany.setVisible(true);
        }
      }
      else
      {
        // rule2.ini was not loaded at construction, so the notice is shown again and nothing is
        // written.
        norule2 = true;
        uio uionorule2 = new uio();
        uionorule2.norule2();
        uionorule2.setVisible(true);
      }
    }
    
    /**
     * Maps the number to the name in rules, replacing any earlier name, and rewrites all of
     * rules.ini before the thumbnail icon is handed on.
     */
    private void jButton6MouseClicked(MouseEvent evt) {
        try {
        rules.put(jLabel4.getText(),jTextField1.getText());
        try (FileOutputStream out = new FileOutputStream("rules.ini")) {
            rules.store(out,"");
        }
        // panelno selects copy1, copy2 or copy3 on the parent; any other value hands the icon to
        // nobody, though rules.ini is still written.
        switch (panelno){
            case 1:{
                if (caller != null)
                {    
                    caller.copy1(jLabel1.getIcon());
                }
                else
                {
                    callinc.copy1(jLabel1.getIcon());
                }
                break;
            }
            case 2:{
                if (caller != null)
                {
                    caller.copy2(jLabel1.getIcon());
                }
                else
                {
                    callinc.copy2(jLabel1.getIcon());
                }
                break;
            }
            case 3:{
                if (caller != null)
                {    
                    caller.copy3(jLabel1.getIcon());
                }
                else
                {
                    callinc.copy3(jLabel1.getIcon());
                }
                break;
            }
        }
        // Reached only when the write and the copy succeeded; any exception in either keeps the
        // window open and shows the rulewr notice.
        setVisible(false);
        
        }
        catch (Exception err) {
        uio uiorule = new uio();
        uiorule.rulewr();
        uiorule.setVisible(true);
        }
    }

    /**
     * Close hides this window and gives keyboard focus back to jTextField4 of the parent window.
     */
    private void jButton5MouseClicked(MouseEvent evt) {
        setVisible(false);
        if (caller != null)
        {
            caller.jTextField4.requestFocusInWindow();
        }
        else
        {
            callinc.jTextField4.requestFocusInWindow();
        }
    }

    /**
     * Imports a session: the chooser's filter shows only directories and .ini files, and an
     * approved path is passed unchanged to load.
     */
    private void jButton4MouseClicked(MouseEvent evt) {
        JFileChooser open = new JFileChooser(new File ("save.ini"));
        open.setFileFilter(new filter());
        int retval = open.showOpenDialog(this);
        setVisible(false);
        if (retval == JFileChooser.APPROVE_OPTION)
        {
            String lfile = open.getSelectedFile().toString();
            if (caller != null)
            {
                caller.load(lfile);
            }
            else
            {
                callinc.load(lfile);
            }
        }
    }

    /**
     * Exports a session: the chosen name is given an .ini extension before it goes to save.
     */
    private void jButton3MouseClicked(MouseEvent evt) {
        JFileChooser save = new JFileChooser(new File ("save.ini"));
        save.setFileFilter(new filter());
        int retval = save.showSaveDialog(this);
        setVisible(false);
        if (retval == JFileChooser.APPROVE_OPTION)
          {
            String sfile = save.getSelectedFile().toString();
            // force the .ini extension
            int loc = sfile.indexOf(".", sfile.lastIndexOf(File.separator));
            // The file name is cut at its first dot, so "session.bak" becomes "session.ini" and
            // "session" becomes "session.ini".
            if (loc > 0)
            {
                sfile=sfile.substring(0, loc)+".ini";
            }
            else
                {
                    sfile += ".ini";
                }
            if (caller != null)
            {
                caller.save(sfile);
            }
            else
            {
                callinc.save(sfile);
            }
          }
    }

    /**
     * Writes thumbImage as a GIF named after the name field, in transparency; fname is kept in a
     * field so overwrite can reuse the same path.
     */
    private void jButton2MouseClicked(MouseEvent evt)  {
        // For example, "Rose" is saved as curDir/pics/rose.gif.
        fname=curDir + "/pics/" + jTextField1.getText().toLowerCase() + ".gif";
        // An existing file is never replaced here; the fexists notice gets this window as its
        // caller, and overwrite or nooverwrite finish the step.
        if (new File(fname).exists())
        {
            uio writewarning = new uio();
            writewarning.fexists();
            writewarning.caller=this;
            writewarning.setVisible(true);
        }
        else
            {
            try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fname))) {
                GIFOutputStream.writeGIF(bos, thumbImage,0,transparency);
                bos.close();
                // After a successful write Save is turned off, so the same thumbnail is not
                // written twice, and the two assignment buttons come on.
                jButton6.setEnabled(true);
                jButton7.setEnabled(true);
                jButton2.setEnabled(false);
                }
                catch (Exception err){
                uio nowrite = new uio();
                nowrite.write();
                nowrite.setVisible(true);
                }
            }
    }

    /**
     * Lets the user pick a picture from pics and builds a thumbnail of it; the dialog's return
     * value is ignored and work proceeds only when a selected file exists.
     */
    private void jButton1MouseClicked(MouseEvent evt) {
        JFileChooser fc = new JFileChooser();
        fc.setCurrentDirectory(new File(curDir+"/pics/"));
        fc.showOpenDialog(this);
        File file = fc.getSelectedFile();
        if(file != null && file.exists())
        {
            infilename = file.getAbsolutePath();
            Image input = Toolkit.getDefaultToolkit().getImage(infilename);
            // Toolkit loads images asynchronously and getWidth returns -1 until loading ends, so
            // the MediaTracker waits for ID 0 before the size is read.
            MediaTracker tracker = new MediaTracker(new Container() );
            tracker.addImage(input,0);
            try
            {  
                tracker.waitForID(0);  
            }
            catch (Exception ier)
            {
                // After an interruption the notice is shown but the method goes on with whatever
                // size the image reports.
                uio imagetrack = new uio();
                imagetrack.mediatracker();
                imagetrack.setVisible(true);
            }
            // thumbnail fits into 120x100, keeping the aspect ratio
            int w = 120;
            int h = 100;
            int imagewidth = input.getWidth(null);
            int imageheight = input.getHeight(null);
            
            // A picture of exactly 120x100 is drawn at that size with no ratio math.
            if ((imagewidth==w) && (imageheight==h) ){
                thumbImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                thumbImage.createGraphics().drawImage(input, 0, 0, w, h,null);
                jLabel1.setIcon(new ImageIcon(thumbImage));
            }
            else{
                // The box ratio is 1.2. A 400x200 image has ratio 2.0, wider than the box, so h =
                // 120/2.0 = 60 and the thumbnail is 120x60; a 300x500 image has ratio 0.6, so w =
                // (int)(100*0.6) = 60, giving 60x100.
                double xratio = (double)w/h;
                double imageratio = (double) imagewidth/imageheight;
                if(xratio < imageratio){
                    // Pictures smaller than the box are scaled up as well; a very wide image such
                    // as 1300x10 gives h = (int)(120/130.0) = 0, and BufferedImage rejects a zero
                    // size.
                    h = (int)(w / imageratio);
                }
                else{
                    w = (int)(h * imageratio);
                }
                thumbImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
                thumbImage.createGraphics().drawImage(input, 0, 0, w, h,null);
                jLabel1.setIcon(new ImageIcon(thumbImage));
             }
            // The size labels show the icon's real dimensions, not the 120x100 box.
            jLabel6.setText(String.valueOf(jLabel1.getIcon().getIconHeight()));
            jLabel8.setText(String.valueOf(jLabel1.getIcon().getIconWidth()));
            jButton2.setEnabled(true);
            // Red name text marks a new picture whose name is not yet saved; the text itself is
            // kept, so the current name becomes the default file name.
            jTextField1.setForeground(Color.RED);
        }
    }
  
  
    /**
     * Opens the window by itself on the event thread; neither caller nor callinc is set then, so
     * only the rules and picture buttons have a target.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new change().setVisible(true);
            }
        });
    }

    /**
     * The parent window; every forwarding action checks caller first and uses callinc only when
     * caller is null.
     */
    public tea_2 caller;
    public teainc callinc;
    
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JButton jButton4;
    private JButton jButton5;
    private JButton jButton6;
    private JButton jButton7;
    private JButton jButton8;
    private JButton jButton9;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JTextField jTextField1;
    private Properties rules;
    private Properties rule2;
    private boolean norules;
    private boolean norule2;
    
    public String infilename;
    public BufferedImage thumbImage;
    public String fname;
    /**
     * Chooses copy1, copy2 or copy3 in jButton6MouseClicked; it is public and set by code outside
     * this class.
     */
    public int panelno;
    /**
     * Colour passed to writeGIF with each saved thumbnail.
     */
    public Color transparency = Color.BLACK;
    /**
     * The working directory; pictures are read from and written to its pics folder.
     */
    String curDir = System.getProperty("user.dir");

    /**
     * Fills the form for number s: loads the picture named by that number's rules entry, shows its
     * size, the name and the number.
     */
    public void setpic(String s){
        if (!norules){
            // A number with no entry yields the path pics/null.gif and the text "null", because
            // string concatenation turns a null into "null". The file name is in lower case, as
            // jButton2MouseClicked saves it.
            String filename = curDir + "/pics/" + (rules.getProperty(s) + ".gif").toLowerCase();
            // A missing picture file still yields an ImageIcon, whose width and height read -1, so
            // the size labels show -1.
            jLabel1.setIcon(getpic(filename));
            jLabel6.setText(String.valueOf(jLabel1.getIcon().getIconHeight()));
            jLabel8.setText(String.valueOf(jLabel1.getIcon().getIconWidth()));
            jTextField1.setText(rules.getProperty(s));
            jLabel4.setText(s);
            }
        else{
            jLabel6.setText("No Rules File!");
            jLabel8.setText("No Rules File!");
            jTextField1.setText("No Rules File!");
            jLabel4.setText("No Rules File!");
        } 
    }

    /**
     * Writes thumbImage to fname, the path chosen by the last jButton2MouseClicked, replacing the
     * existing file, then sets the buttons as a normal save does.
     */
    public void overwrite(){
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fname))) {
        GIFOutputStream.writeGIF(bos, thumbImage,0,transparency);
        bos.close();
        jButton6.setEnabled(true);
        jButton7.setEnabled(true);
        jButton2.setEnabled(false);
        }
        catch (Exception err){
        uio nowrite = new uio();
        nowrite.write();
        nowrite.setVisible(true);
        }
    }

    /**
     * Keeps the existing file under that name and only enables the assignment buttons, so the
     * existing picture can be recorded for the number.
     */
    public void nooverwrite(){
        jButton6.setEnabled(true);
        jButton7.setEnabled(true);
        jButton2.setEnabled(false);
    }    

    /**
     * Prefers a .gif file next to the given path and falls back to the path itself; setpic passes
     * paths that already end in .gif.
     */
    public ImageIcon getpic(String path){
        ImageIcon icon;
        // The path must contain a dot. The cut is at the first dot in the whole path, so
        // "pics/rose.png" is first tried as "pics/rose.gif".
        String gifpath=path.substring(0,path.indexOf(".")) + ".gif";
        if (new File(gifpath).exists()){
            icon = new ImageIcon(gifpath);
        }
        else{
            icon = new ImageIcon(path);
        }
    return icon;
    }

}
