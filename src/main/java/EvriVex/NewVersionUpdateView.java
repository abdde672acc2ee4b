/*
 * Non-modal dialog that walks the user through checking for a newer program version, downloading
 * it and opening the downloaded file, all driven by the integer dialogState listed in the table
 * above the class. setNewVersionChecking runs the check on a background thread through the
 * NewVersionUpdateControl created in init, then queues layout 4 (download offered), 6 (already
 * latest) or 2 (failed) onto the event thread. The two buttons change meaning with dialogState:
 * their handlers start a download, confirm and request a cancel, confirm and open the file, or
 * close the dialog. The controller's progress and state reports arrive through updateProgress and
 * updateState, which move onto the Swing event thread before touching components.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/*
 * Dialog states: 0 download completed, 1 downloading, 2 failed download,
 * 3 checking, 4 new version available, 5 download canceled, 6 already latest.
 */
@SuppressWarnings("serial")
public class NewVersionUpdateView extends JDialog implements NewVersionUpdateInterface {
	/*
	 * Dialog Component
	 */
	private JPanel centerPanel; 
	private JPanel southPanel;
	private JPanel logoPanel;
	private JPanel infoPanel;
	private JPanel infoFirstPanel;
	private JPanel infoSecondPanel;
	private JPanel progressPanel;
	private JLabel logoLabel;
	private JLabel titileLabel;
	private JLabel currentLabel;
	private JButton secondaryButton;
	private JButton primaryButton;
	private JProgressBar progressBar;
	
	
	/**
	 * Created in init with this dialog passed in; it supplies the OS test, the version check,
	 * download, cancel and open operations.
	 */
	private NewVersionUpdateControl controller; 
	/**
	 * Downloaded file path, set only by updateState(0, path) and later handed to controller.open
	 * when the user confirms opening it.
	 */
	private String filePath;
	/**
	 * Filled from controller.isWindowsOS during each check and passed to isNewVersionExists and
	 * download; false until the first check.
	 */
	private boolean isWindowsOS;
	/**
	 * Current state code; it starts at 3 in init and decides what both button handlers do.
	 */
	private int dialogState;
	
	/**
	 * Passing false makes the dialog non-modal, so the owner frame stays usable; init runs first
	 * so dialogState and controller exist before the components are built and labelled for state
	 * 3.
	 */
	public NewVersionUpdateView(JFrame jframe){
		super(jframe,false);
		init();
		initComponents();
	}
	
	/*
	 * ===================================================================================
	 *  Default Public Methods
	 * ===================================================================================
	 */
	
	/**
	 * A one-stop public method to set dialog layout.
	 * Ignored while a download is completed or in progress.
	 */
	public void setDialogLayoutType(int type){
		// States 0 and 1 are locked so a later check cannot overwrite the download-in-progress or
		// download-finished layout; only updateState changes the state out of them.
		if(this.dialogState == 0
				|| this.dialogState == 1){
			return;
		}else{
			// Buttons and text are updated before the state is stored; an unlisted type such as 5
			// changes no component but is still stored.
			setButtonStatus(type);
			setComponentsText(type);
			this.dialogState = type;
		}
	}
	
	/**
	 * Both buttons are shown for 0, 1 and 4, only the primary one for 2 and 6, and none while
	 * checking in 3; any other value leaves the buttons as they were.
	 */
	public void setButtonStatus(int type){
		switch(type){
		case 0:
		case 1:
		case 4:
			this.primaryButton.setVisible(true);
			this.primaryButton.setEnabled(true);
			this.secondaryButton.setVisible(true);
			this.secondaryButton.setEnabled(true);
			break;
		case 2:
		case 6:
			this.primaryButton.setVisible(true);
			this.primaryButton.setEnabled(true);
			this.secondaryButton.setVisible(false);
			this.secondaryButton.setEnabled(false);
			break;
		case 3:
			this.primaryButton.setVisible(false);
			this.primaryButton.setEnabled(false);
			this.secondaryButton.setVisible(false);
			this.secondaryButton.setEnabled(false);
			break;	
		}
	}
	
	/**
	 * States 0 and 1 leave currentLabel untouched because updateState writes the message there,
	 * and state 2 keeps the old secondary caption since that button is hidden; 5 has no case.
	 */
	public void setComponentsText(int type){
		switch(type){
		case 0:
			this.secondaryButton.setText(L.t("main.New_version.not_now"));
			this.primaryButton.setText(L.t("main.New_version.open"));
			this.titileLabel.setText(L.t("main.New_version.title.downloading"));
			break;
		case 1:
			this.secondaryButton.setText(L.t("main.New_version.cancel"));
			this.primaryButton.setText(L.t("main.New_version.hide"));
			this.titileLabel.setText(L.t("main.New_version.title.downloading"));
			break;
		case 2:
			this.currentLabel.setText(L.t("main.New_version.failed_download"));
			this.primaryButton.setText(L.t("main.New_version.ok"));
			this.titileLabel.setText(L.t("main.New_version.title.downloading"));
			break;
		case 3:
			this.primaryButton.setText("");
			this.secondaryButton.setText("");
			this.titileLabel.setText(L.t("main.New_version.title.checking"));
			this.currentLabel.setText(L.t("main.New_version.checking"));
			break;
		case 4:
			this.secondaryButton.setText(L.t("main.New_version.not_now"));
			this.primaryButton.setText(L.t("main.New_version.download"));
			this.titileLabel.setText(L.t("main.New_version.title.checking"));
			// The version string from the controller is placed between the two localized halves of
			// the message.
			this.currentLabel.setText(L.t("main.New_version.available1")+controller.getFileVersion()+L.t("main.New_version.available2"));
			break;
		case 6:
			this.primaryButton.setText(L.t("main.New_version.ok"));
			this.secondaryButton.setText("");
			this.titileLabel.setText(L.t("main.New_version.title.checking"));
			this.currentLabel.setText(L.t("main.New_version.latest"));
			break;
		}
	}
	
	/**
	 * Ignored while a download is in progress or finished, for the same reason as in
	 * setDialogLayoutType.
	 */
	public void setNewVersionChecking(){
		if(this.dialogState == 0
				|| this.dialogState == 1){
			return;
		}else {
			// The check runs off the event thread so the dialog stays responsive; the 1000 ms
			// sleep keeps the wait cursor up for about a second before the check even starts.
			new Thread(()->{
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					if(EvriVex_2.instance.DEBUG){
						e1.printStackTrace();
					}
				}
				try{
					this.isWindowsOS = this.controller.isWindowsOS();
					// EvriVex_2.forceUpdate makes the dialog offer a download even when the
					// controller reports no newer version.
					boolean hasNewVer = this.controller.isNewVersionExists(this.isWindowsOS) || EvriVex_2.forceUpdate; 
					// The layout change is queued onto the event thread because this code runs on
					// the worker thread.
					SwingUtilities.invokeLater(()->setDialogLayoutType( hasNewVer
							?4 
									:6));
				}catch(Exception e){
					if(EvriVex_2.instance.DEBUG){
						e.printStackTrace();
					}
					// Any exception from the OS test or the version check ends in the failed
					// layout 2.
					SwingUtilities.invokeLater(()->setDialogLayoutType(2));
				}
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}).start();
		}
	}
	
	/**
	 * The value is overwritten by the next setNewVersionChecking run.
	 */
	public void setIsWindowsOS(boolean status){
		this.isWindowsOS = status;
	}
	
	/**
	 ***************************************************************************************
	 * Private Methods
	 ***************************************************************************************
	 */
	private void init(){
		this.isWindowsOS = false;
		// Starting in checking state 3 keeps setDialogLayoutType and setNewVersionChecking from
		// being blocked.
		this.dialogState = 3;
		this.controller = new NewVersionUpdateControl(this);
	}
	
	/**
	 * Order matters: components must exist before they are styled, labelled, sized, laid out and
	 * wired, and the misc and text steps both use state 3 so the dialog opens with no buttons.
	 */
	private void initComponents(){
		newComponents();
		setComponetsMisc(3);
		setComponentsText(3);
		setComponentsSize();
		setComponentsLayout();
		setComponentsListenser();
		
	}
	
	private void newComponents(){
		this.centerPanel = new JPanel();
		this.southPanel = new JPanel();
		this.logoPanel = new JPanel();
		this.infoPanel = new JPanel();
		this.infoFirstPanel = new JPanel();
		this.infoSecondPanel = new JPanel();
		this.progressPanel = new JPanel();
		
		this.logoLabel = new JLabel();
		this.titileLabel = new JLabel();
		this.currentLabel = new JLabel();
		
		this.secondaryButton = new JButton();
		this.primaryButton = new JButton();
		
		this.progressBar = new JProgressBar();
	}
	
	private void setComponetsMisc(int type){
		// The logo is loaded from the classpath and scaled to 145x75 to fit inside the
		// 150-pixel-wide logo panel.
		ImageIcon imageIcon = new ImageIcon(new ImageIcon(
				getClass().getResource("/images/superLogo2014.jpg")) 
				.getImage().getScaledInstance(145, 75, Image.SCALE_SMOOTH)
				);
		this.logoLabel.setIcon(imageIcon);
		this.logoLabel.setBackground(Color.WHITE);
		this.southPanel.setBackground(Color.LIGHT_GRAY);
		// The bar stays hidden until updateState(1, ...) gets a step other than "0" or "1"; string
		// painting draws the percentage text on it.
		this.progressBar.setVisible(false);
		this.progressBar.setStringPainted(true);
		this.setResizable(false);
		setButtonStatus(type);
	}
	
	private void setComponentsSize(){
		// Together with setResizable(false), the fixed and minimum sizes keep the box layouts from
		// stretching; the dialog is never smaller than 500x250.
		this.setMinimumSize(new Dimension(500,250));
		
		this.southPanel.setMinimumSize(new Dimension(100,40));
		this.southPanel.setPreferredSize(new Dimension(100,40));
		
		this.primaryButton.setMaximumSize(new Dimension(110,22));
		this.primaryButton.setPreferredSize(new Dimension(110,22));
		
		this.secondaryButton.setMaximumSize(new Dimension(110,22));
		this.secondaryButton.setPreferredSize(new Dimension(110,22));
		
		this.logoPanel.setMaximumSize(new Dimension(150,Integer.MAX_VALUE));
		this.logoPanel.setMinimumSize(new Dimension(150,Integer.MIN_VALUE));
		this.logoPanel.setPreferredSize(new Dimension(150,Integer.MAX_VALUE));
		
		this.infoPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,Integer.MAX_VALUE));
		this.infoPanel.setPreferredSize(new Dimension(300,80));
		
		int infoSubPanelW = 400,infoSubPanelH = 15;
		this.infoFirstPanel.setPreferredSize(new Dimension(infoSubPanelW,30));
		this.infoFirstPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,70));
		this.infoFirstPanel.setMinimumSize(new Dimension(infoSubPanelW,infoSubPanelH));
		
		this.infoSecondPanel.setPreferredSize(new Dimension(infoSubPanelW,100));
		this.infoSecondPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE,100));
		this.infoSecondPanel.setMinimumSize(new Dimension(infoSubPanelW,infoSubPanelH));
		
		int infoSubPanelComW = 370,infoSubPanelComH = 30;
		this.titileLabel.setPreferredSize(new Dimension(infoSubPanelComW,infoSubPanelComH));
		this.titileLabel.setMaximumSize(new Dimension(infoSubPanelComW,infoSubPanelComH));
		this.titileLabel.setMinimumSize(new Dimension(infoSubPanelComW,infoSubPanelComH));
		
		// A fixed 100-pixel height leaves room for the multi-line HTML message shown when the
		// download is done.
		this.currentLabel.setPreferredSize(new Dimension(infoSubPanelComW,100));
		this.currentLabel.setMaximumSize(new Dimension(infoSubPanelComW,100));
		this.currentLabel.setMinimumSize(new Dimension(infoSubPanelComW,100));
		
		this.progressPanel.setMinimumSize(new Dimension(Integer.MAX_VALUE,25));
		this.progressPanel.setPreferredSize(new Dimension(Integer.MAX_VALUE,25));
		
		this.progressBar.setMaximumSize(new Dimension(620,25));
		this.progressBar.setPreferredSize(new Dimension(620,25));
	}
	
	private void setComponentsLayout(){
		this.getContentPane().setLayout(new BorderLayout());
		// centerPanel places the logo beside the info column, infoPanel stacks title, message,
		// glue, progress bar and a bottom strut, and southPanel right-aligns the secondary button
		// followed by the primary one.
		this.centerPanel.setLayout(new BoxLayout(this.centerPanel,BoxLayout.X_AXIS));
		this.southPanel.setLayout(new BoxLayout(this.southPanel,BoxLayout.X_AXIS));
		this.logoPanel.setLayout(new BoxLayout(this.logoPanel,BoxLayout.Y_AXIS));
		this.infoPanel.setLayout(new BoxLayout(this.infoPanel,BoxLayout.Y_AXIS));
		this.infoFirstPanel.setLayout(new BoxLayout(this.infoFirstPanel,BoxLayout.X_AXIS));
		this.infoSecondPanel.setLayout(new BoxLayout(this.infoSecondPanel,BoxLayout.X_AXIS));
		this.progressPanel.setLayout(new BoxLayout(this.progressPanel,BoxLayout.X_AXIS));
		
		this.infoFirstPanel.add(this.titileLabel);
		this.infoSecondPanel.add(this.currentLabel);
		
		this.infoPanel.add(this.infoFirstPanel);
		this.infoPanel.add(this.infoSecondPanel);
		this.infoPanel.add(Box.createVerticalGlue());
		this.infoPanel.add(this.progressBar);
		this.infoPanel.add(Box.createVerticalStrut(20));
		
		this.southPanel.add(Box.createHorizontalGlue());
		this.southPanel.add(this.secondaryButton);
		this.southPanel.add(Box.createHorizontalStrut(10));
		this.southPanel.add(this.primaryButton);
		this.southPanel.add(Box.createHorizontalStrut(20));
		
		this.centerPanel.add(Box.createVerticalStrut(10));
		this.centerPanel.add(this.logoPanel);
		this.centerPanel.add(Box.createVerticalStrut(10));
		this.centerPanel.add(this.infoPanel);
		
		this.logoPanel.add(this.logoLabel);
		
		this.getContentPane().add(this.centerPanel,BorderLayout.CENTER);
		this.getContentPane().add(this.southPanel,BorderLayout.SOUTH);
		
		// An X alignment of 0 left-aligns these rows inside infoPanel's vertical box.
		this.infoFirstPanel.setAlignmentX(0);
		this.infoSecondPanel.setAlignmentX(0);
		this.progressPanel.setAlignmentX(0);
	}
	
	private void setComponentsListenser(){
		this.secondaryButton.addActionListener((e)->secondaryButtonActionEvent(e));
		this.primaryButton.addActionListener((e)->primaryButtonActionEvent(e));
	}
	
	/**
	 * Closes the dialog in states 4 and 0; in state 1 it asks first and calls the controller's
	 * cancel only on Yes, while other states do nothing because the button is hidden there.
	 */
	private void secondaryButtonActionEvent(ActionEvent e){
		if(this.dialogState == 4
				|| this.dialogState == 0 ){
			this.dispose();
		}else if(this.dialogState == 1){
			// Option 0 ("Yes") matches JOptionPane.YES_OPTION; choosing "No" returns 1 and closing
			// the box returns -1, so both keep the download running, and "No" is the default.
			Object[] confirms = {"Yes","No"};
			String confirmationMessage = L.t("main.New_version.confirm.cancel_download");
            int result = JOptionPane.showOptionDialog(this, confirmationMessage,
            		L.t("main.New_version.confirm.title"), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, confirms, confirms[1]);
            if (result == JOptionPane.YES_OPTION) {
            	this.controller.setDownloadTaskCancel();
            }
		}
	}
	
	/**
	 * State 4 starts the download, states 1, 2 and 6 just close the dialog (in state 1 without
	 * calling cancel), and state 0 asks before opening the downloaded file.
	 */
	private void primaryButtonActionEvent(ActionEvent e){
		if(this.dialogState == 4){
			this.controller.download(this.isWindowsOS);
        }else if(this.dialogState == 2 
        		|| this.dialogState == 1
        		|| this.dialogState == 6){
        	this.dispose();
        }else if(this.dialogState == 0){
        	Object[] confirms = {"Yes","No"};
			String confirmationMessage = L.t("main.New_version.confirm.open");
            int result = JOptionPane.showOptionDialog(this, confirmationMessage,
            		L.t("main.New_version.confirm.title"), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, confirms, confirms[1]);
            if (result == JOptionPane.YES_OPTION) {
            	// The new thread only queues the work back onto the event thread, so
            	// controller.open runs there; on success the whole application exits, otherwise
            	// the message area shows the not-found text.
            	new Thread(()->{
            		SwingUtilities.invokeLater(()->{
                		if(this.controller.open(this.filePath)){
                			EvriVex_2.getInstance().exitApplication();
                		}else{
                			this.currentLabel.setText(L.t("main.New_version.not_found"));
                		}
                	});
            	}).start();
            }
        }
	}
	
	/**
	 * On closing, the default handling runs and the dialog is then hidden; every other window
	 * event passes straight through.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e){
		if(e.getID() == WindowEvent.WINDOW_CLOSING){
			super.processWindowEvent(e);
			this.setVisible(false);
		}else{
			super.processWindowEvent(e);
		} 
	}
	
	@Override
	public void updateProgress(int value) {
		// Safe to call from the download thread because the value is applied on the event thread.
		SwingUtilities.invokeLater(()->this.progressBar.setValue(value));
	}

	@Override
	public void updateState(int state, String... args) {
		if(!SwingUtilities.isEventDispatchThread()){
			SwingUtilities.invokeLater(()->updateState(state, args));
			return;
		}
		this.dialogState = state;
		switch(state){
		case 0:
			if(args != null){
				// args[0] carries the downloaded file path; it is shown in blue italic under the
				// two done lines and kept for the open action.
				this.filePath = args[0];
				this.currentLabel.setText("<html>"+L.t("main.New_version.done_line1")+"<br>"+L.t("main.New_version.done_line2")+"<br><br>"
						+ "<p style=\"color:blue;font-style:italic;width:200px\">"
						+this.filePath
						+"</p></html>");
				setComponentsText(this.dialogState);
				setButtonStatus(this.dialogState);
			}
			break;
		case 1:
			if(args != null){
				setComponentsText(this.dialogState);
				// args[0] names the download step: "0" resets the buttons and shows the checking
				// text, "1" shows the prepare text, and anything else reveals the progress bar
				// with the continue text.
				if(args[0].equals("0")){
					setButtonStatus(this.dialogState);
					this.currentLabel.setText(L.t("main.New_version.checking"));
				}else if(args[0].equals("1")){
					this.currentLabel.setText(L.t("main.New_version.prepare"));
				}else{
					this.progressBar.setVisible(true);
					this.currentLabel.setText(L.t("main.New_version.continue"));
				}	
			}
			break;
		case 2:
			setComponentsText(this.dialogState);
			setButtonStatus(this.dialogState);
			break;
		case 5:
			// On cancel the bar is reset to 0 and hidden so a later download starts clean, then
			// the dialog is closed.
			this.progressBar.setValue(0);
			this.progressBar.setVisible(false);
			this.dispose();
			break;
		}
	}
}
