/*
 * Builds a Swing dialog that shows an IP, a current and a new version, a chosen .bin file, options
 * rows, a status line and a progress bar, and leaves the version lookups and the flash action to
 * subclasses. The constructor runs init, which starts building a JFileChooser on a worker thread,
 * and then initComponents, which creates, styles, sizes, lays out and wires the widgets in that
 * fixed order. Browsing waits for that chooser, checks the chosen file's version off the event
 * thread and posts every Swing change back with invokeLater. Outside code drives the dialog
 * through updateState, updateMessage and updateProgress. The freezeComponents flag, set by
 * setEnableComponents, blocks window closing while the controls are disabled.
 */
package EvriVex;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public abstract class FlashRedFishBaseView extends javax.swing.JDialog
    implements FlashRedFishInterface {

    /**
     * Cached chooser. It stays null until the first browse takes it from futureFileChooser, and
     * stays null if that get() throws.
     */
    private JFileChooser fileChooser;
    /**
     * Runs the JFileChooser constructor once on the thread started in init, so the chooser is
     * built before the first browse needs it.
     */
    private FutureTask<JFileChooser> futureFileChooser;

    /**
     * Absolute path of the last approved file. It is "" after the chooser is cancelled, and null
     * at start or after the version check rejects the file or throws.
     */
    protected String filePath;
    /**
     * Written only by setLoginIP. The background file check in broswerButtonActionEvent is skipped
     * while this is null or empty.
     */
    protected String loginIP;
    /**
     * Set from the login dialog on OK and reset to null on cancel; loginPWD below follows the same
     * rule.
     */
    protected String loginID;
    protected String loginPWD;

    private JPanel northPanel;
    private JPanel centerPanel;
    private JPanel southPanel;

    private JPanel infoPanel;
    private JPanel infoFirstPanel;
    private JPanel infoSecondPanel;
    private JPanel infoThirdPanel;
    private JPanel infoFourthPanel;
    private JLabel ipLabel;
    protected JLabel currentLabel;
    protected JLabel newLabel;
    private JLabel fileLabel;

    private JPanel progressPanel;

    protected JPanel optionsPanel;
    protected JPanel optionsFirstPanel;
    protected JPanel optionsSecondPanel;
    protected JPanel optionsThirdPanel;
    protected JPanel optionsFourPanel;

    private JLabel titleLabel;
    private JLabel versionLabel;
    private JLabel ipValueLabel;

    private JLabel currentValueLabel;
    private JLabel newValueLabel;

    private FadeLabel flashMessageLabel;

    private JButton queryVerButton;
    private JButton flashFwButton;
    protected JButton browserButton;
    private JButton cancelButton;

    private JTextField filePathEditText;
    private JTextField usernameTextField;
    private JPasswordField passwordTextField;
    private JProgressBar progressBar;

    /**
     * Drives the fade of flashMessageLabel. It is started and stopped only through
     * setFlashStatusBreathe.
     */
    private Timer breatheTimer;
    /**
     * Step added to the label's alpha on each timer tick. init starts it at -0.025, so the first
     * fade-out runs at half the speed of later ones, which use steps of plus or minus 0.05.
     */
    private float alphaDirection;

    /**
     * True while setEnableComponents has turned the general controls off; processWindowEvent then
     * ignores close requests.
     */
    private boolean freezeComponents;

    /**
     * init runs first so the chooser starts building before the widgets exist. These protected
     * steps can be overridden, and an override runs before the subclass's own field initializers
     * have run.
     */
    public FlashRedFishBaseView() {

        init();
        initComponents();
    }

    protected void init() {
        fileChooser = null;
        filePath = null;
        loginIP = null;
        loginID = null;
        loginPWD = null;
        freezeComponents = false;
        alphaDirection = -0.025f;

        // Every get() on this task returns the same chooser once it has run, or throws the same
        // ExecutionException if construction failed.
        futureFileChooser = new FutureTask<>(() -> new JFileChooser());
        new Thread(futureFileChooser).start();
    }

    /**
     * newComponents must come first, because every later step dereferences the fields it fills.
     * Listeners are attached last, after the layout is complete.
     */
    protected void initComponents() {
        newComponents();
        setComponetsMisc();
        setComponentsText();
        setComponentsSize();
        setComponentsLayout();
        setComponentsListenser();
    }

    protected void newComponents() {
        northPanel = new javax.swing.JPanel();
        centerPanel = new javax.swing.JPanel();
        southPanel = new javax.swing.JPanel();
        infoPanel = new javax.swing.JPanel();
        infoFirstPanel = new javax.swing.JPanel();
        infoSecondPanel = new javax.swing.JPanel();
        infoThirdPanel = new javax.swing.JPanel();
        infoFourthPanel = new javax.swing.JPanel();

        optionsPanel = new javax.swing.JPanel();
        optionsFirstPanel = new javax.swing.JPanel();
        optionsSecondPanel = new javax.swing.JPanel();
        optionsThirdPanel = new javax.swing.JPanel();
        optionsFourPanel = new javax.swing.JPanel();

        progressPanel = new javax.swing.JPanel();

        titleLabel = new javax.swing.JLabel();
        versionLabel = new javax.swing.JLabel();
        ipLabel = new javax.swing.JLabel();
        ipValueLabel = new javax.swing.JLabel();
        currentLabel = new javax.swing.JLabel();
        currentValueLabel = new javax.swing.JLabel();
        newLabel = new javax.swing.JLabel();
        newValueLabel = new javax.swing.JLabel();
        fileLabel = new javax.swing.JLabel();
        flashMessageLabel = new FadeLabel();

        browserButton = new javax.swing.JButton();
        queryVerButton = new javax.swing.JButton();
        flashFwButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        filePathEditText = new javax.swing.JTextField();
        usernameTextField = new javax.swing.JTextField();
        passwordTextField = new javax.swing.JPasswordField();

        progressBar = new JProgressBar();

    }

    protected void setComponetsMisc() {
        queryVerButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/images/toolbar_discover.gif"))); //$NON-NLS-1$
        queryVerButton.setMargin(new Insets(0, 0, 0, 0));

        flashMessageLabel.setBorder(new EmptyBorder(5, 15, 0, 10));

        titleLabel.setForeground(Color.WHITE);
        versionLabel.setForeground(Color.WHITE);

        northPanel.setBackground(Color.DARK_GRAY);
        southPanel.setBackground(Color.LIGHT_GRAY);

        // Ticks every 50 ms. Starting from alpha 1.0 with step -0.025, the label takes about 40
        // ticks (2 s) to reach 0. Below 0 the alpha is clamped and the step becomes +0.05, so it
        // climbs back in about 20 ticks (1 s). It then falls again in about 1 s.
        breatheTimer = new Timer(50, e -> {
            float alpha = flashMessageLabel.getAlpha();
            alpha += alphaDirection;

            // Keeps alpha inside the 0..1 range that AlphaComposite.getInstance accepts in
            // FadeLabel.paint, and reverses the direction at each end.
            if (alpha < 0.0f) {
                alpha = 0.0f;
                alphaDirection = 0.05f;
            } else if (alpha > 1.0f) {
                alpha = .999999f;
                alphaDirection = -0.05f;
            }

            flashMessageLabel.setAlpha(alpha);
        });

        breatheTimer.setRepeats(true);
        // Coalescing merges ticks that queue up while the event thread is busy, so a backlog does
        // not replay as a burst of alpha steps.
        breatheTimer.setCoalesce(true);
    }

    protected void setComponentsText() {
        titleLabel.setText("Remote RedFish Flash Tool");
        versionLabel.setText("V2.0.1");

        cancelButton.setText("Cancel");
        flashFwButton.setText("Flash");
        browserButton.setText("Browse");
        ipLabel.setText("IP:");
        fileLabel.setText("File:");

        flashMessageLabel.setText("Ready");

        infoPanel.setBorder(new TitledBorder("Information"));
        optionsPanel.setBorder(new TitledBorder("Options"));
    }

    /**
     * BoxLayout honours maximum sizes, so an Integer.MAX_VALUE maximum lets a panel stretch. The
     * fixed 150x20 size on every caption and value label lines up the columns across the info
     * rows.
     */
    protected void setComponentsSize() {
        setMinimumSize(new Dimension(500, 450));
        northPanel.setMinimumSize(new Dimension(100, 30));
        northPanel.setPreferredSize(new Dimension(100, 30));

        southPanel.setMinimumSize(new Dimension(100, 40));
        southPanel.setPreferredSize(new Dimension(100, 40));

        cancelButton.setMaximumSize(new Dimension(70, 22));
        cancelButton.setPreferredSize(new Dimension(70, 22));
        flashFwButton.setMaximumSize(new Dimension(70, 22));
        flashFwButton.setPreferredSize(new Dimension(70, 22));
        browserButton.setBorder(new EmptyBorder(0, 0, 0, 0));
        browserButton.setMaximumSize(new Dimension(70, 22));
        browserButton.setMinimumSize(new Dimension(70, 22));
        browserButton.setPreferredSize(new Dimension(70, 22));

        // Panels here get width Integer.MAX_VALUE so they fill the Y_AXIS center panel and stay as
        // wide as the dialog.
        infoPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        infoPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 80));

        optionsPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        optionsPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 100));

        int infoSubPanelW = 400;
        int infoSubPanelH = 15;
        infoFirstPanel.setPreferredSize(new Dimension(infoSubPanelW, infoSubPanelH));
        infoFirstPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        infoFirstPanel.setMinimumSize(new Dimension(infoSubPanelW, infoSubPanelH));

        infoSecondPanel.setPreferredSize(new Dimension(infoSubPanelW, infoSubPanelH));
        infoSecondPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        infoSecondPanel.setMinimumSize(new Dimension(infoSubPanelW, infoSubPanelH));

        infoThirdPanel.setPreferredSize(new Dimension(infoSubPanelW, infoSubPanelH));
        infoThirdPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        infoThirdPanel.setMinimumSize(new Dimension(infoSubPanelW, infoSubPanelH));

        infoFourthPanel.setPreferredSize(new Dimension(infoSubPanelW, infoSubPanelH));
        infoFourthPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        infoFourthPanel.setMinimumSize(new Dimension(infoSubPanelW, infoSubPanelH));

        int infoSubPanelComW = 150;
        int infoSubPanelComH = 20;

        ipLabel.setPreferredSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        ipLabel.setMaximumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        ipLabel.setMinimumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));

        ipValueLabel.setPreferredSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        ipValueLabel.setMaximumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        ipValueLabel.setMinimumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));

        currentValueLabel.setPreferredSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        currentValueLabel.setMaximumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        currentValueLabel.setMinimumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));

        currentLabel.setPreferredSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        currentLabel.setMaximumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        currentLabel.setMinimumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));

        newValueLabel.setPreferredSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        newValueLabel.setMaximumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        newValueLabel.setMinimumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));

        newLabel.setPreferredSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        newLabel.setMaximumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        newLabel.setMinimumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));

        fileLabel.setPreferredSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        fileLabel.setMaximumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        fileLabel.setMinimumSize(new Dimension(infoSubPanelComW, infoSubPanelComH));
        // Only the height is capped, so the path field fills the row's spare width without growing
        // taller than the labels.
        filePathEditText.setMaximumSize(new Dimension(Integer.MAX_VALUE, infoSubPanelComH));

        progressPanel.setMinimumSize(new Dimension(Integer.MAX_VALUE, 25));
        progressPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE, 25));

        progressBar.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
        // BoxLayout shrinks the 1280 preferred width to the space between the two 10-pixel struts.
        progressBar.setPreferredSize(new Dimension(1280, 20));
    }

    /**
     * Info rows, top to bottom: IP; current version with the query button; new version; file path
     * with Browse. The four options rows get only a 20-pixel indent here. They are protected, so
     * more components can be added to them.
     */
    protected void setComponentsLayout() {
        getContentPane().setLayout(new java.awt.BorderLayout());

        northPanel.setLayout(new javax.swing.BoxLayout(northPanel, javax.swing.BoxLayout.X_AXIS));
        centerPanel.setLayout(new javax.swing.BoxLayout(centerPanel, javax.swing.BoxLayout.Y_AXIS));
        southPanel.setLayout(new javax.swing.BoxLayout(southPanel, javax.swing.BoxLayout.X_AXIS));

        infoPanel.setLayout(new javax.swing.BoxLayout(infoPanel, javax.swing.BoxLayout.Y_AXIS));
        infoFirstPanel.setLayout(new javax.swing.BoxLayout(infoFirstPanel, javax.swing.BoxLayout.X_AXIS));
        infoSecondPanel.setLayout(new javax.swing.BoxLayout(infoSecondPanel, javax.swing.BoxLayout.X_AXIS));
        infoThirdPanel.setLayout(new javax.swing.BoxLayout(infoThirdPanel, javax.swing.BoxLayout.X_AXIS));
        infoFourthPanel.setLayout(new javax.swing.BoxLayout(infoFourthPanel, javax.swing.BoxLayout.X_AXIS));

        optionsPanel.setLayout(new javax.swing.BoxLayout(optionsPanel, javax.swing.BoxLayout.Y_AXIS));
        optionsFirstPanel.setLayout(new javax.swing.BoxLayout(optionsFirstPanel, javax.swing.BoxLayout.X_AXIS));
        optionsSecondPanel.setLayout(new javax.swing.BoxLayout(optionsSecondPanel, javax.swing.BoxLayout.X_AXIS));
        optionsThirdPanel.setLayout(new javax.swing.BoxLayout(optionsThirdPanel, javax.swing.BoxLayout.X_AXIS));
        optionsFourPanel.setLayout(new javax.swing.BoxLayout(optionsFourPanel, javax.swing.BoxLayout.X_AXIS));

        progressPanel.setLayout(new javax.swing.BoxLayout(progressPanel, javax.swing.BoxLayout.X_AXIS));

        infoFirstPanel.add(Box.createHorizontalStrut(20));
        infoFirstPanel.add(ipLabel);
        infoFirstPanel.add(ipValueLabel);

        infoSecondPanel.add(Box.createHorizontalStrut(20));
        infoSecondPanel.add(currentLabel);
        infoSecondPanel.add(currentValueLabel);
        // Glue pushes the query button toward the right, where a 50-pixel strut keeps it off the
        // edge.
        infoSecondPanel.add(Box.createHorizontalGlue());
        infoSecondPanel.add(queryVerButton);
        infoSecondPanel.add(Box.createHorizontalStrut(50));

        infoThirdPanel.add(Box.createHorizontalStrut(20));
        infoThirdPanel.add(newLabel);
        infoThirdPanel.add(newValueLabel);

        infoFourthPanel.add(Box.createHorizontalStrut(20));
        infoFourthPanel.add(fileLabel);
        infoFourthPanel.add(filePathEditText);
        infoFourthPanel.add(Box.createHorizontalStrut(10));
        infoFourthPanel.add(browserButton);
        infoFourthPanel.add(Box.createHorizontalStrut(10));

        infoPanel.add(infoFirstPanel);
        infoPanel.add(infoSecondPanel);
        infoPanel.add(infoThirdPanel);
        infoPanel.add(infoFourthPanel);

        progressPanel.add(Box.createHorizontalStrut(10));
        progressPanel.add(progressBar);
        progressPanel.add(Box.createHorizontalStrut(10));

        northPanel.add(Box.createHorizontalStrut(10));
        northPanel.add(titleLabel);
        northPanel.add(Box.createHorizontalGlue());
        northPanel.add(versionLabel);
        northPanel.add(Box.createHorizontalStrut(10));

        // Leading glue right-aligns Flash and Cancel in the bottom bar.
        southPanel.add(Box.createHorizontalGlue());
        southPanel.add(flashFwButton);
        southPanel.add(Box.createHorizontalStrut(10));
        southPanel.add(cancelButton);
        southPanel.add(Box.createHorizontalStrut(20));

        centerPanel.add(Box.createVerticalStrut(10));
        centerPanel.add(infoPanel);
        centerPanel.add(Box.createVerticalStrut(10));
        centerPanel.add(optionsPanel);
        // Status label sits between the options and the progress bar. FadeLabel fixes its
        // preferred size at 100x30.
        centerPanel.add(flashMessageLabel);
        centerPanel.add(progressPanel);

        optionsFirstPanel.add(Box.createHorizontalStrut(20));
        optionsSecondPanel.add(Box.createHorizontalStrut(20));
        optionsThirdPanel.add(Box.createHorizontalStrut(20));
        optionsFourPanel.add(Box.createHorizontalStrut(20));

        optionsPanel.add(optionsFirstPanel);
        optionsPanel.add(optionsSecondPanel);
        optionsPanel.add(optionsThirdPanel);
        optionsPanel.add(optionsFourPanel);

        getContentPane().add(northPanel, java.awt.BorderLayout.NORTH);
        getContentPane().add(centerPanel, java.awt.BorderLayout.CENTER);
        getContentPane().add(southPanel, java.awt.BorderLayout.SOUTH);

        // In a Y_AXIS BoxLayout, children line up by alignmentX. Giving every row LEFT_ALIGNMENT
        // keeps them flush; mixed values would shift rows against one another.
        infoFirstPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        infoSecondPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        infoThirdPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        infoFourthPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);

        optionsFirstPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        optionsSecondPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        optionsThirdPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        optionsFourPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);

        progressPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
    }

    /**
     * browserButton is not wired in this method. broswerButtonActionEvent needs the extra
     * setDefaultType argument, which a listener has to supply.
     */
    protected void setComponentsListenser() {
        queryVerButton.addActionListener(e -> queryVerButtonActionEvent(e));
        flashFwButton.addActionListener(e -> flashButtonActionEvent(e));
        cancelButton.addActionListener(e -> cancelButtonActionEvent(e));
    }

    /**
     * enable covers Browse, query and the path field; Flash and Cancel are set on their own.
     * freezeComponents follows only enable. For example, (true, false, true) leaves Flash off but
     * lets the window close.
     */
    protected void setEnableComponents(boolean enable, boolean enableFlash, boolean enableCancel) {
        browserButton.setEnabled(enable);
        queryVerButton.setEnabled(enable);
        flashFwButton.setEnabled(enableFlash);
        cancelButton.setEnabled(enableCancel);
        filePathEditText.setEnabled(enable);
        freezeComponents = !enable;
    }

    /**
     * The first call blocks the calling thread on futureFileChooser.get() until the worker has
     * built the chooser. The filters are set only on that first call, so setDefaultType has no
     * effect afterwards. Approving a file sets filePath; cancelling sets it to "", and then the
     * check below is skipped.
     */
    protected void broswerButtonActionEvent(ActionEvent e, boolean setDefaultType) {
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        if (fileChooser == null) {
            try {
                fileChooser = futureFileChooser.get();
                fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fileChooser.resetChoosableFileFilters();
                fileChooser.addChoosableFileFilter(new FileNameExtensionFilter("(*.bin or *.BIN)", "bin"));
                // Index 1 selects the *.bin filter, index 0 the accept-all filter.
                fileChooser.setFileFilter(fileChooser.getChoosableFileFilters()[setDefaultType ? 1 : 0]);
            } catch (InterruptedException | ExecutionException exc) {
                exc.printStackTrace();
            }
        }

        if (fileChooser != null) {
            if (fileChooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                filePath = fileChooser.getSelectedFile().getAbsolutePath();
            } else {
                filePath = "";
            }
        }
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));

        // Clears the status line before the check starts, so an old message does not stay next to
        // a new selection.
        resetFlashStatus();

        // Copied into finals because the lambda needs effectively final values. The worker
        // therefore checks the IP and path as they were at this point.
        final String checkIP = loginIP;
        final String checkPath = filePath;
        // Calls getImageVersion on a separate thread. Every change to Swing state, filePath
        // included, is posted back to the event thread with invokeLater.
        Runnable runnable = () -> {
            SwingUtilities.invokeLater(() -> setCursor(new Cursor(Cursor.WAIT_CURSOR)));
            try {
                // Needs both values non-null and non-empty. Otherwise the worker only sets and
                // restores the cursor, and the path field and version label keep their old text.
                if ((checkIP != null && checkPath != null) && !checkIP.isEmpty() && !checkPath.isEmpty()) {
                    SwingUtilities.invokeLater(() -> setFlashStatus("Check file..."));
                    String fwFileVer = getImageVersion(checkIP, checkPath);
                    SwingUtilities.invokeLater(() -> {
                        // A null version rejects the file: filePath goes back to null and both
                        // fields are cleared. A non-null version shows the path and the version.
                        if (fwFileVer == null) {
                            filePath = null;
                            filePathEditText.setText("");
                            newValueLabel.setText("");
                        } else {
                            newValueLabel.setText(fwFileVer);
                            filePathEditText.setText(checkPath);
                            setFlashStatus("Check file ... Done");
                        }
                    });
                }
            } catch (Exception e1) {
                // Any exception from getImageVersion rejects the file the same way as a null
                // version, and also clears the status line.
                e1.printStackTrace();
                SwingUtilities.invokeLater(() -> {
                    filePath = null;
                    filePathEditText.setText("");
                    newValueLabel.setText("");
                    resetFlashStatus();
                });
            }
            // invokeLater runs tasks in order, so the cursor is restored only after the result
            // update queued above.
            SwingUtilities.invokeLater(() -> setCursor(new Cursor(Cursor.DEFAULT_CURSOR)));
        };
        new Thread(runnable).start();
    }

    /**
     * Called on the worker thread. Returning null or throwing makes broswerButtonActionEvent
     * discard the selected file.
     */
    protected abstract String getImageVersion(String ip, String fileName) throws Exception;

    /**
     * Its result is shown as the current version. Null is reported as a failed login.
     */
    protected abstract String getTargetVersion(String ip, String id, String pwd);

    protected abstract void flashButtonActionEvent(ActionEvent e);

    /**
     * Runs getTargetVersion on the calling thread. That is the event thread for a button press;
     * updateState's case 2 also calls it with a null event. The label is set even when ver is
     * null, which clears it.
     */
    protected void queryVerButtonActionEvent(ActionEvent e) {

        if (popupLoginDialog()) {
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            setFlashStatus("Login ...");
            String ver = getTargetVersion(loginIP, loginID, loginPWD);
            currentValueLabel.setText(ver);

            if (ver == null) {
                setFlashStatus("Login failed");
            } else {
                setFlashStatus("Login successfully");
            }
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Cancel and the "Close" label set by updateState states 7 and 8 both end here.
     */
    private void cancelButtonActionEvent(ActionEvent e) {
        dispose();
    }

    /**
     * The two text fields are reused on every call, so earlier entries remain filled in. Returns
     * true only when OK is pressed, after copying the ID and password into loginID and loginPWD.
     */
    private boolean popupLoginDialog() {
        Object[] arr = new Object[3];
        JPanel p1 = new JPanel();
        p1.setLayout(new GridLayout(1, 2));
        p1.add(new JLabel(L.t("flash.Login_ID")));
        p1.add(usernameTextField);

        JPanel p2 = new JPanel();
        p2.setLayout(new GridLayout(1, 2));
        p2.add(new JLabel(L.t("flash.Password")));
        p2.add(passwordTextField);

        JPanel p3 = new JPanel();
        p3.setLayout(new GridLayout(1, 1));
        p3.setMinimumSize(new Dimension(150, 30));
        p3.setPreferredSize(new Dimension(150, 30));
        p3.add(new JLabel("* " + L.t("main.Administrator_level_is_required")));

        arr[0] = p1;
        arr[1] = p2;
        arr[2] = p3;

        // Overriding selectInitialValue puts the initial focus in the ID field instead of the
        // default button.
        JOptionPane pane = new JOptionPane(arr, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION) {

            @Override
            public void selectInitialValue() {
                usernameTextField.requestFocusInWindow();
            }
        };

        JDialog dialog = pane.createDialog(null, L.t("flash.Please_input_ID_and_Password"));

        dialog.setAlwaysOnTop(true);
        // The dialog from createDialog is modal, so setVisible blocks until a button is pressed or
        // the window is closed.
        dialog.setVisible(true);
        dialog.dispose();

        // Null means the window was closed without a choice. Otherwise, with OK_CANCEL_OPTION and
        // no custom options, the value is an Integer, which makes the cast below valid.
        Object selectedValue = pane.getValue();

        if (selectedValue != null
            && ((Integer) selectedValue).intValue() == JOptionPane.OK_OPTION) {
            loginID = usernameTextField == null ? null : usernameTextField.getText();
            loginPWD = new String(passwordTextField.getPassword());
            return true;
        } else {
            loginID = null;
            loginPWD = null;
        }

        return false;
    }

    /**
     * Shorthand that turns all three groups on or off together.
     */
    private void setEnableComponents(boolean enable) {
        setEnableComponents(enable, enable, enable);
    }

    private void setFlashStatus(String status) {
        flashMessageLabel.setText(status);
    }

    private void resetFlashStatus() {
        flashMessageLabel.setText("");
    }

    /**
     * Acts only on a change of state. Stopping restores full opacity through resetAlpha. Starting
     * keeps the last step direction: after a stop at step +0.05, the first tick gives 1.05, which
     * is clamped to just under 1 and turns the fade downward.
     */
    private void setFlashStatusBreathe(boolean start) {
        if (!start && breatheTimer.isRunning()) {
            breatheTimer.stop();
            flashMessageLabel.resetAlpha();
        } else if (start && !breatheTimer.isRunning()) {
            breatheTimer.start();
        }
    }


    /**
     * Only these messages start the fade; any other message stops it. Three must match exactly,
     * including the trailing space in "Uploading file ". The reset message only has to contain its
     * text.
     */
    private void animationHandler(String msg) {
        if (msg.equals("Uploading file ")
            || msg.contains("Resetting BMC")
            || msg.equals("Wait for Link up ...")
            || msg.equals("Wait for Link down ...")) {
            setFlashStatusBreathe(true);
        } else {
            setFlashStatusBreathe(false);
        }
    }

    /**
     * Stores the IP for later logins and file checks, and shows it in the info row.
     */
    public void setLoginIP(String ip) {
        loginIP = ip;
        ipValueLabel.setText(ip);
    }

    /**
     * A label that paints its whole content through an AlphaComposite at its own alpha. A 100x30
     * image gives it a fixed preferred size and is drawn centred beneath the text.
     */
    private class FadeLabel extends JLabel {

        private float alpha;
        private BufferedImage background;

        public FadeLabel() {
            try {
                background = new BufferedImage(100, 30, BufferedImage.TYPE_INT_ARGB);
            } catch (Exception exp) {
            }

            setHorizontalAlignment(SwingConstants.CENTER);
            setVerticalAlignment(SwingConstants.CENTER);

            // The alpha field starts at 0.0f, so this call differs from it and fires a change and
            // a repaint, leaving the label fully opaque.
            setAlpha(1.0f);
        }

        public void setAlpha(float value) {

            // Fires "alpha" and repaints only on a real change; setting the same value again does
            // nothing.
            if (alpha != value) {
                float old = alpha;
                alpha = value;
                firePropertyChange("alpha", old, alpha);

                repaint();
            }
        }

        public void resetAlpha() {
            setAlpha(1.0f);
        }

        public float getAlpha() {
            return alpha;
        }

        @Override
        public Dimension getPreferredSize()
        {
            // Preferred size stays 100x30 whatever the text, as long as the image was created.
            return background == null ? super.getPreferredSize()
                : new Dimension(background.getWidth(), background.getHeight());
        }

        @Override
        public void paint(Graphics g) {
            // Works on a copy of the Graphics so the composite does not carry over into painting
            // of sibling components; the copy is disposed afterwards.
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, getAlpha()));

            super.paint(g2d);
            g2d.dispose();
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (background != null) {
                // Centres the image. In a 400x30 label, x = (400 - 100) / 2 = 150 and y = (30 -
                // 30) / 2 = 0.
                int x = (getWidth() - background.getWidth()) / 2;
                int y = (getHeight() - background.getHeight()) / 2;

                g.drawImage(background, x, y, this);
            }

            super.paintComponent(g);
        }
    }

    /**
     * Each case sets the controls and the cursor; values outside 0..8 change nothing. State 1
     * disables everything, which also blocks closing. State 2 asks for a login again to refresh
     * the current version, then re-enables the controls. States 3 and 4 show a message and
     * re-enable the controls.
     */
    @Override
    public void updateState(int st) {
        switch (st) {
            case 0:
                setEnableComponents(true);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                break;
            case 1:
                setEnableComponents(false);
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                break;
            case 2:
                queryVerButtonActionEvent(null);

                setEnableComponents(true);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                break;
            case 3:
                JOptionPane.showMessageDialog(this, "Update image requries system power off");
                setEnableComponents(true);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                break;
            case 4:
                JOptionPane.showMessageDialog(this, L.t("flash.Please_select_file"));
                setEnableComponents(true);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                break;
            case 5:
            case 6:

                // States 5 and 6 differ only in the message text. Both leave Flash disabled while
                // keeping Browse, query and Cancel usable.
                if (st == 6) {
                    JOptionPane.showMessageDialog(this,
                        "BMC IP is unavailable currently. Please check after 2 minutes later\n" +
                        "RoT devices will perform system backup, may need up to 8 minutes to recover.");
                } else {
                    JOptionPane.showMessageDialog(this,
                        "BMC IP is unavailable currently. Please check after 2 minutes later");
                }

                setEnableComponents(true, false, true);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                break;
            case 7:
            case 8:
                // State 8 also sets progress to 0, which disables the bar. Both states rename
                // Cancel to "Close" and leave Flash off.
                if (st == 8) {
                    updateProgress(0);
                }
                cancelButton.setText("Close");
                setEnableComponents(true, false, true);
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                break;
        }
    }

    /**
     * Sets the text first, then starts or stops the fade according to the new message.
     */
    @Override
    public void updateMessage(String msg) {
        flashMessageLabel.setText(msg);
        animationHandler(msg);
    }

    /**
     * A positive value enables the bar and shows its progress string; 0 or less disables it and
     * hides the string. Enabled state and string painting are touched only when the state changes.
     * The value is always set, so for example 35 after 0 enables the bar and then shows 35.
     */
    @Override
    public void updateProgress(int progress) {
        boolean isEnabled = progressBar.isEnabled();
        boolean isEnabledNew = progress > 0 ? true : false;

        if (isEnabled != isEnabledNew) {
            progressBar.setEnabled(isEnabledNew);
            progressBar.setStringPainted(isEnabledNew);
        }

        progressBar.setValue(progress);
    }

    @Override
    protected void processWindowEvent(WindowEvent e) {
        // While frozen, close requests are dropped entirely. Otherwise the default handling runs
        // and the dialog is then hidden.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (!freezeComponents) {
                super.processWindowEvent(e);
                setVisible(false);
            }
        } else {
            super.processWindowEvent(e);
        }
    }
}
