/*
 * Builds a dialog that shows software, user, machine and file-system details as monospaced text,
 * and can print them. The constructor lays out the fixed components through initComponents. init
 * then calls update, which builds the report string and shows the dialog. update walks seven
 * folders whose paths come from Global, listing and counting each entry whose name does not start
 * with a dot. The result goes to the text area and to Global.tableString. The OK button only hides
 * the dialog, and the Print button runs the standard print dialog with a PrinterOutput printable.
 */
package cg4;

import java.awt.BorderLayout;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.Date;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JOptionPane;


public class About extends javax.swing.JDialog {

    /**
     * Returns the raw entry names of the folder at path s, in the order File.list gives them, with
     * no filtering. File.list yields null when the path is not a readable directory.
     */
    private String[] getFiles(String s){
        File folder = new File(s);
        String[] listOfFiles = folder.list();
        return listOfFiles;
    }
    

    
    /**
     * The parent frame and modal flag go straight to JDialog; the text area is filled later by
     * update, not here.
     */
    public About(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Runs after initComponents, because textArea only exists once that method has created it.
        // It replaces the Courier font set there with the logical monospaced font, style 0 meaning
        // plain, so the padded columns of the report line up.
        java.awt.Font f= new java.awt.Font(java.awt.Font.MONOSPACED,0,12);
        textArea.setFont(f);
        // A null argument centres the dialog on the screen rather than over the parent frame.
        this.setLocationRelativeTo(null);
    }
    
    /**
     * Counts names that do not start with a dot, so hidden entries are left out. For example,
     * {".hidden", "a.csv", "b.csv"} gives 2. An empty array gives 0.
     */
    public int getNFiles(String[] f){
        int k=0;
        for (int i=0; i<f.length; i++){
            if (!f[i].startsWith(".")) k++;
        }
        return k;       
    }
    
    /**
     * update runs before setVisible, so the report is already in place when the dialog first
     * appears, also for a modal dialog that blocks here.
     */
    public void init(){
        update();
        setVisible(true);
    }
   
    /**
     * Builds the whole report by string concatenation, then writes it out in one step. Each call
     * resets panMain to a BorderLayout and adds another SimpleGradient to it.
     */
    public void update()  {
        int nfiles=0;
        panMain.setLayout(new BorderLayout());
  
        SimpleGradient s1 = new SimpleGradient();
        
        panMain.add(s1);
        
        // Global.iif picks "app" when Global.isMac is true and "exe" otherwise.
        String s = String.format("\n Software:\n  Name: ChairGun.%s\n",Global.iif(Global.isMac, "app", "exe"));
        s += "  Version: v"+Global.version2String(438) + 
                "\n";
        try {
            // The code source location is the jar or class folder this class was loaded from, and
            // its last-modified time is shown as the compile time. If the URI conversion fails,
            // the Compiled line is left out and the report carries on.
            File compiled = new File(getClass().getProtectionDomain().getCodeSource().getLocation().toURI());
            s += "  Compiled: "+new Date(compiled.lastModified()) + "\n";
        } catch (URISyntaxException ex) {
        } 
        s += String.format("  Location: %s\n",System.getProperty("user.dir"));
        
        s += String.format("  #Cycles: %d (v%s)\n",Global.nruns, Global.version2String(438)) ;
        
        s += String.format("\n User:\n  Name: %s\n  Home: %s\n",
                System.getProperty("user.name"),
                System.getProperty("user.home"));
        
        s += "\n Local Machine:\n";
        s += String.format("  O/S: %s, version: %s, Architecture: %s\n",
             System.getProperty("os.name"), System.getProperty("os.version"),System.getProperty("os.arch"));
        s += String.format("  Java JRE: %s\n",System.getProperty("java.runtime.version"));
        // Screen size in pixels
        java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        s += String.format("  Screen Size: %d x %d pixels\n",screenSize.width,screenSize.height);
        // The trailing space is followed by either the local address in parentheses or a bare
        // newline, so each branch below ends the line.
        s += "  Internet Connection: "+
                Global.iif(Global.isReachable,"Present","Absent") + " ";
        if (Global.isReachable) { 
            InetAddress ip;
            try {
                // The local host is only looked up when Global.isReachable is true. A lookup
                // failure is shown as text rather than stopping the report.
                ip = InetAddress.getLocalHost();
                s += "("+ip.getHostAddress() + ")\n";
            } catch (UnknownHostException ex) {
                s += "(Address Unknown)\n";
            }
        } else{
            s += "\n";
        }
        
        // Four lines come from Global.heap with indices 0 to 3. The last one gets an extra blank
        // line before the file system section.
        s += String.format("  %s\n",Global.heap(0));
        s += String.format("  %s\n",Global.heap(1));
        s += String.format("  %s\n",Global.heap(2));
        s += String.format("  %s\n\n",Global.heap(3));
        
        s += "\n File System:";
        
        s += "\n  Data Files:\n    "+Global.dataPath+"\n";
        String[] files = getFiles(Global.dataPath);
        
        // The count drives the plural. For example, 1 gives "(1 file)", while 0 or 3 give "(0
        // files)" or "(3 files)".
        nfiles = getNFiles(files);
        s += String.format("                (%d file%s)\n",nfiles,Global.iif(nfiles==1, "", "s"));
        // The loop repeats the dot filter from getNFiles, so the names listed always match the
        // count printed above them. The same block is repeated below for each of the other six
        // folders.
        for (int i=0; i<files.length; i++){
            if (!files[i].startsWith(".")){
                s += String.format("                %s\n",files[i]);
            }
        }
        
        s += "\n  Image Files:\n    "+Global.imagePath+"\n";
        files = getFiles(Global.imagePath);
        nfiles = getNFiles(files);
        s += String.format("                (%d file%s)\n",nfiles,Global.iif(nfiles==1, "", "s"));
        for (int i=0; i<files.length; i++){
            if (!files[i].startsWith(".")){
                s += String.format("                %s\n",files[i]);
            }
        }
                
        s += "\n  CSV Files:\n    "+Global.csvPath+"\n";
        files = getFiles(Global.csvPath);
        nfiles = getNFiles(files);
        s += String.format("                (%d file%s)\n",nfiles,Global.iif(nfiles==1, "", "s"));
        for (int i=0; i<files.length; i++) {
            if (!files[i].startsWith(".")){
                s += String.format("                %s\n",files[i]);
            }
        }
        
        s += "\n  PelletDB Files:\n    "+Global.pelPath+"\n";
        files = getFiles(Global.pelPath);
        nfiles = getNFiles(files);
        s += String.format("                (%d file%s)\n",nfiles,Global.iif(nfiles==1, "", "s"));
        for (int i=0; i<files.length; i++) {
            if (!files[i].startsWith(".")){
                s += String.format("                %s\n",files[i]);
            }
        }
        
        s += "\n  Custom Profile Files:\n    "+Global.profilePath+"\n";
        files = getFiles(Global.profilePath);
        nfiles = getNFiles(files);
        s += String.format("                (%d file%s)\n",nfiles,Global.iif(nfiles==1, "", "s"));
        for (int i=0; i<files.length; i++) {
            if (!files[i].startsWith(".")){
                s += String.format("                %s\n",files[i]);
            }
        }
        s += "\n  Statistics Files:\n    "+Global.statsPath+"\n";
        files = getFiles(Global.statsPath);
        nfiles = getNFiles(files);
        s += String.format("                (%d file%s)\n",nfiles,Global.iif(nfiles==1, "", "s"));
        for (int i=0; i<files.length; i++) {
            if (!files[i].startsWith(".")){
                s += String.format("                %s\n",files[i]);
            }
        }
        s += "\n  Other Files:\n    "+Global.etcPath + "\n";
        files = getFiles(Global.etcPath);
        nfiles = getNFiles(files);
        s += String.format("                (%d file%s)\n",nfiles,Global.iif(nfiles==1, "", "s"));
        for (int i=0; i<files.length; i++) {
            if (!files[i].startsWith(".")){
                s += String.format("                %s\n",files[i]);
            }
        }
        
        // Moving the caret to 0 scrolls the text area back to the top after the long text is set.
        textArea.setText(s);
        textArea.setCaretPosition(0);
        // The finished report is also kept in a shared global, so it stays available after the
        // dialog is hidden.
        Global.tableString = s;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        panMain = new javax.swing.JPanel();
        OK = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        textArea = new javax.swing.JTextArea();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        print = new javax.swing.JButton();

        setTitle("About Hawke ChairGun Pro");
        setResizable(false);
        // The content pane uses an absolute layout, and panMain is placed at 0,0 with a size of
        // 460 by 450 further down.
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        panMain.setBackground(new java.awt.Color(204, 204, 204));
        // With a null layout, every child below must be given its place by setBounds after it is
        // added, or it will not show.
        panMain.setLayout(null);

        OK.setBackground(new java.awt.Color(11, 40, 98));
        OK.setText("OK");
        OK.setToolTipText("Close");
        OK.setMaximumSize(new java.awt.Dimension(80, 28));
        OK.setMinimumSize(new java.awt.Dimension(80, 28));
        OK.setPreferredSize(new java.awt.Dimension(80, 28));
        OK.setSize(new java.awt.Dimension(80, 28));
        OK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                OKActionPerformed(evt);
            }
        });
        panMain.add(OK);
        OK.setBounds(370, 410, 80, 28);

        jScrollPane1.setViewportBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        // The text area is read-only, cannot take focus and has no highlighter, so the user cannot
        // select or edit the report.
        textArea.setEditable(false);
        textArea.setColumns(20);
        textArea.setFont(new java.awt.Font("Courier", 0, 12)); // NOI18N
        textArea.setRows(5);
        textArea.setFocusable(false);
        textArea.setHighlighter(null);
        jScrollPane1.setViewportView(textArea);

        panMain.add(jScrollPane1);
        jScrollPane1.setBounds(10, 170, 440, 200);

        jLabel1.setBackground(new java.awt.Color(204, 204, 204));
        jLabel1.setText("<html>Hawke ChairGun Pro is a tool designed and developed to complement the Hawke range of Multiple Aim Point & Specialised Reticles: MAP6, MAP8, SR6, SR12, SR Pro, Deer PASS SR/MAP, 10x/20x 1/2 Mil-dot reticles together with generic Mil-Dot and Hawke Crossbow reticles. The 2015 X-ACT reticle range has been included and additional Hawke Reticles will be added when they become available - see the Hawke Sport Optics website for details.");
        jLabel1.setInheritsPopupMenu(false);
        panMain.add(jLabel1);
        jLabel1.setBounds(10, 40, 440, 120);

        jLabel2.setBackground(new java.awt.Color(204, 204, 204));
        jLabel2.setFont(new java.awt.Font("Lucida Grande", 0, 18)); // NOI18N
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("Hawke ChairGun Pro");
        jLabel2.setToolTipText("aka ChairGun4");
        jLabel2.setInheritsPopupMenu(false);
        panMain.add(jLabel2);
        jLabel2.setBounds(10, 5, 440, 30);

        jLabel3.setBackground(new java.awt.Color(204, 204, 204));
        jLabel3.setText("<html>Consultant: Alex Sample<p>Programming: Pat Example<p>\u00a9 Example Optics Ltd 2006 - 2017");
        jLabel3.setInheritsPopupMenu(false);
        panMain.add(jLabel3);
        jLabel3.setBounds(10, 380, 340, 60);

        print.setText("Print");
        print.setToolTipText("Print About content");
        print.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                printActionPerformed(evt);
            }
        });
        panMain.add(print);
        print.setBounds(370, 380, 80, 29);

        getContentPane().add(panMain, new org.netbeans.lib.awtextra.AbsoluteConstraints(0, 0, 460, 450));

        // pack sizes the dialog to fit the 460 by 450 panel. setResizable(false) above keeps it at
        // that size.
        pack();
    }

    private void OKActionPerformed(java.awt.event.ActionEvent evt) {
        // The dialog is hidden rather than disposed, so init can rebuild the report and show the
        // same dialog again.
        this.setVisible(false);
    }

    private void printActionPerformed(java.awt.event.ActionEvent evt) {
        PrinterJob job = PrinterJob.getPrinterJob();
        PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
        
        job.setPrintable(new PrinterOutput());
        // The same attribute set goes to printDialog and print, so settings chosen by the user
        // carry over to the job. printDialog returns false on cancel, and then nothing is printed.
        boolean ok = job.printDialog(aset);
        if (ok) {
            try {
                job.print(aset);
            } catch (PrinterException ex) {
                // On a printer failure the user hears a beep and gets an error message box over
                // this dialog, which stays open.
                Global.beep();
                JOptionPane.showMessageDialog(this,"Problem with printer ...", "Printer Problem?", javax.swing.JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    private javax.swing.JButton OK;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel panMain;
    private javax.swing.JButton print;
    private javax.swing.JTextArea textArea;
}
