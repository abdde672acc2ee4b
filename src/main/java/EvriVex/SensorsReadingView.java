/*
 * Shows sensor readings as eight stacked sections, one per sensor category, each with a clickable
 * header, a column-title row and one row per reading. refresh locks the toolbar through the
 * ComboTabListener and runs the controller's getData on a new thread. updateStatus with status 0
 * then moves to the Swing event thread. There it copies each of the controller's reading lists
 * into its section with load, drops leftover rows with trim and resets the toolbar. Each section
 * tracks its own display mode, which its header click and every load change.
 */
package EvriVex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import EvriVex.SensorsReadingControl.ReadingData;

public class SensorsReadingView extends JPanel implements SensorsReadingInterface, ComboTabListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds the sections top to bottom; placed at NORTH so each section keeps its preferred height
	 * instead of stretching.
	 */
	private JPanel contentPanel = new JPanel();
    /**
     * Filled with vertical glue and placed at CENTER so it takes the leftover height below the
     * sections.
     */
    private JPanel springPanel = new JPanel();
    
    // one panel per sensor type.
    private SensorsPanel tempSensorPanel = new SensorsPanel(1);
    /**
     * The constructor argument picks the row layout: 1 gives reading, low and high limit columns,
     * 0 gives a single description column.
     */
    private SensorsPanel volSensorPanel = new SensorsPanel(1);
    private SensorsPanel fanSensorPanel = new SensorsPanel(1);
    private SensorsPanel batSensorPanel = new SensorsPanel(0);
    private SensorsPanel psuSensorPanel = new SensorsPanel(0);
    private SensorsPanel physicalSecuritySensorPanel = new SensorsPanel(0);
    private SensorsPanel others1SensorPanel = new SensorsPanel(1);
    private SensorsPanel others2SensorPanel = new SensorsPanel(0);
    
    private ComboTabListener comboTabListener = null;
    /**
     * Created in the constructor with this view passed in, and read directly in updateStatus for
     * its per-category reading lists.
     */
    private SensorsReadingControl contorller = null;
    
    /**
     * The listener is kept for the toolbar status calls made by refresh and updateStatus.
     */
    public SensorsReadingView(ComboTabListener listener){
        setLayout(new BorderLayout());
        setBackground(Color.darkGray);
        
        contorller = new SensorsReadingControl(this);
        comboTabListener = listener;
        
        contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
        contentPanel.setBackground(Color.WHITE);
        
        contentPanel.add(tempSensorPanel);
        contentPanel.add(volSensorPanel);
        contentPanel.add(fanSensorPanel);
        contentPanel.add(batSensorPanel);
        contentPanel.add(psuSensorPanel);
        contentPanel.add(physicalSecuritySensorPanel);
        contentPanel.add(others1SensorPanel);
        contentPanel.add(others2SensorPanel);
        
        tempSensorPanel.setType("Temperature");
        volSensorPanel.setType("Voltage");
        fanSensorPanel.setType("FAN");
        batSensorPanel.setType("Battery");
        psuSensorPanel.setType("PSU");
        physicalSecuritySensorPanel.setType("Physical Security");
        others1SensorPanel.setType("Others 1");
        others2SensorPanel.setType("Others 2");
        
        // The two "Others" sections start hidden; updateStatus shows each one only when its
        // reading list is non-empty.
        others1SensorPanel.setVisible(false);
        others2SensorPanel.setVisible(false);
        
        springPanel.setLayout(new BoxLayout(springPanel, BoxLayout.Y_AXIS));
        springPanel.add(Box.createVerticalGlue());
        
        add(contentPanel, BorderLayout.NORTH);
        add(springPanel, BorderLayout.CENTER);
    }

    /**
     * Must run before the first refresh, since getData uses the session given to the controller
     * here.
     */
    public void init(CSession session){
        contorller.setControlSession(session);
    }
    
    /*
     * Fetch sensor readings in a background thread.
     */
    public void refresh(){
        // Both states are sent before the worker starts; TOOLBAR_RESET is sent only from
        // updateStatus after status 0 has been applied.
        comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOADING);
        comboTabListener.toolbarStatus(ComboTab.TOOLBAR_LOCKED);
        // Runs getData off the event thread, so the panel stays responsive while readings are
        // fetched; Swing changes happen later through invokeLater in updateStatus.
        new Thread(()->contorller.getData()).start();
    }

    /**
     * One row of a section: a status icon, the sensor name, then either reading with low and high
     * limit, or a description. The same class also builds the grey column-title row.
     */
    private class ReadingComponent extends JPanel { 
    	private static final long serialVersionUID = 1L;
    	
    	private static final String ICON_READING_OK = "/images/sensor_reading_success.png";
        private static final String ICON_READING_FAIL = "/images/sensor_reading_fail.png";
        private static final String ICON_READING_NONE = "/images/sensor_reading_none.png";

        /**
         * Resources are looked up by absolute classpath path, so the images must sit under /images
         * on the classpath.
         */
        protected  Icon readingOkIcon = new ImageIcon(getClass().getResource(ICON_READING_OK));
        protected  Icon readingFailIcon = new ImageIcon(getClass().getResource(ICON_READING_FAIL));
        protected  Icon readingNoneIcon = new ImageIcon(getClass().getResource(ICON_READING_NONE));

        private JLabel sensorStatus = new JLabel();
        private JLabel sensorName = new JLabel("Sensor");
        private JLabel sensorReading = new JLabel("Reading");
        private JLabel lowLimit = new JLabel("Low Limit");
        private JLabel highLimit = new JLabel("High Limit");
        private JLabel description = new JLabel("Description");
        
        /**
         * Records which icon reload chose (0 ok, 1 fail, 2 none), so the header click can decide
         * visibility without the original data.
         */
        private int sensorStatusType;
        
        /*
         * type: reading with limits(1), description only(0)
         * style: title(0), even row(1), odd row(2)
         */
        public ReadingComponent(int type, int style) { 
            // Minimum and preferred sizes are both set so BoxLayout keeps the columns from
            // shrinking below these widths. The glue between them spreads any extra width, keeping
            // title and data rows aligned when both use the same type.
            Dimension d;
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

            switch(style){
            case 0:
                // Only the title row gets "Status" text; data rows leave this label empty and show
                // just the icon set in reload.
                sensorStatus.setText("Status");
                sensorStatus.setForeground(Color.WHITE);
                sensorName.setForeground(Color.WHITE);
                sensorReading.setForeground(Color.WHITE);
                lowLimit.setForeground(Color.WHITE);
                highLimit.setForeground(Color.WHITE);
                description.setForeground(Color.WHITE);
                setBackground(new Color(124,124,124));
                break;
            case 1:
                setBackground(new Color(225, 225, 225));
                break;
            case 2:
                setBackground(new Color(237, 237, 237));
                break;
            }
            
            //set default size. 
            d = new Dimension(80, 20);
            // Status and each numeric column are 80 wide, the name 120 and the description 240, so
            // a type 0 row totals 440 plus the 10 strut.
            sensorStatus.setMinimumSize(d);
            sensorStatus.setPreferredSize(d);
            
            d = new Dimension(120, 20);
            sensorName.setMinimumSize(d);
            sensorName.setPreferredSize(d);
            
            d = new Dimension(80, 20);
            sensorReading.setMinimumSize(d);
            sensorReading.setPreferredSize(d);
            
            d = new Dimension(80, 20);
            lowLimit.setMinimumSize(d);
            lowLimit.setPreferredSize(d);
            
            d = new Dimension(80, 20);
            highLimit.setMinimumSize(d);
            highLimit.setPreferredSize(d);
            
            d = new Dimension(240, 20);
            description.setMinimumSize(d);
            description.setPreferredSize(d);
            
            add(Box.createHorizontalStrut(10));
            add(sensorStatus);
            add(Box.createHorizontalGlue());
            add(sensorName);
            add(Box.createHorizontalGlue());
            
            if (type == 1) {
                add(sensorReading); 
                add(Box.createHorizontalGlue());
                add(lowLimit);
                add(Box.createHorizontalGlue());
                add(highLimit);
            } else {
                add(description);
                add(Box.createHorizontalGlue());
            }
        }

        public void reload(ReadingData data, int type, boolean hideInActive) {
            // Any status other than 0 or 1 falls through to the "none" icon and type 2. For
            // example, a status of 5 shows the none icon and is treated as not active.
            if(data.sensorStatus == 0) {
                sensorStatus.setIcon(readingOkIcon);
                sensorStatusType = 0;
            } else if(data.sensorStatus == 1) {
                sensorStatus.setIcon(readingFailIcon);
                sensorStatusType = 1;
            } else {
                sensorStatus.setIcon(readingNoneIcon);
                sensorStatusType = 2;
            }
            
            sensorName.setText(data.sensorName);
            if(type == 0){
                // Type 0 rows fall back to the reading text when there is no description, so the
                // one column is not blank for sensors that report only a value.
                description.setText((data.description != null) ? data.description : data.sensorReading);
            }else{
                sensorReading.setText(data.sensorReading);
                lowLimit.setText(data.lowLimit);
                highLimit.setText(data.highLimit);
            }
            
            // With hideInActive, only status 0 rows stay visible. Without it, the row's visibility
            // is left as it was, not forced to true.
            if(hideInActive) {
                setVisible(data.sensorStatus == 0);
            }
        }
    }
    
    /**
     * A collapsible section: a black header with the category name, a toggle icon and an "All
     * display" marker, then the title row and the reading rows. displayMode controls which rows
     * are visible.
     */
    private class SensorsPanel extends DropShadowPanel {
        
    	private static final long serialVersionUID = 1L;

        private final int DISPLAY_MODE_HIDDEN = 0;
        private final int DISPLAY_MODE_WORK = 1;
        private final int DISPLAY_MODE_ALL = 2;
        private final static String ICON_COLLAPSE = "/images/advanced.png";
        private final static String ICON_EXT_ADD = "/images/btn_Add.png";
        private final static String ICON_EXT_MINUS = "/images/btn_minus.png";

        private Icon collapseIcon = new ImageIcon(getClass().getResource(ICON_COLLAPSE));
        private Icon addIcon = new ImageIcon(getClass().getResource(ICON_EXT_ADD));
        private Icon minusIcon = new ImageIcon(getClass().getResource(ICON_EXT_MINUS));

        private JLabel collapseLabel = new JLabel();
        private JLabel sensorTypeLabel = new JLabel();
        private JLabel displayStateLabel = new JLabel("All display");
        private JLabel toggleLabel = new JLabel();
        
        private JPanel headerPanel = new JPanel();
        
        private ReadingComponent titlePanel = null;
        
        private List<ReadingComponent> readingsList = new ArrayList<>();
        
        /**
         * Starts in active-only mode, matching the hideInActive filtering that updateStatus asks
         * for.
         */
        private int displayMode = DISPLAY_MODE_WORK;
        private int panelType;
        
        public SensorsPanel(int type) {
            headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
            headerPanel.add(collapseLabel);
            headerPanel.add(Box.createHorizontalStrut(10));
            headerPanel.add(sensorTypeLabel);
            headerPanel.add(Box.createHorizontalGlue());
            headerPanel.add(displayStateLabel);
            headerPanel.add(Box.createHorizontalStrut(15));
            headerPanel.add(toggleLabel);
            headerPanel.add(Box.createHorizontalStrut(5));

            // The tooltip is set on headerPanel, the same component the click listener is attached
            // to.
            headerPanel.setBorder(new EmptyBorder(2, 5, 2, 5));
            headerPanel.setBackground(Color.BLACK);
            headerPanel.setToolTipText("Toggle to switch hidden, active only and display all sensors mode");
            sensorTypeLabel.setForeground(Color.WHITE);
            sensorTypeLabel.setFont(new Font(EvriVex_2.IPMI_DEFAULT_FONT, Font.BOLD, 12));
            
            panelType = type;
            
            // The title row uses the section's own type, so its columns match the reading rows
            // added later by load.
            titlePanel = new ReadingComponent(type, 0); // create Title panel
            displayStateLabel.setVisible(false);
            displayStateLabel.setForeground(Color.WHITE);
            collapseLabel.setIcon(collapseIcon);
            toggleLabel.setIcon(minusIcon);
            
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            add(headerPanel);
            add(Box.createRigidArea(new Dimension(10, 2)));
            add(titlePanel);
           
            // clicking the header cycles: active only -> hidden -> all -> active only
            headerPanel.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) { 
                    // Counting down and wrapping below 0 to 2 gives the order 1, 0, 2, 1. For
                    // example, from mode 0, the decrement gives -1, which wraps to 2 (all).
                    displayMode--;
                    if(displayMode < DISPLAY_MODE_HIDDEN)
                        displayMode = DISPLAY_MODE_ALL;
                    
                    // Hidden mode hides the title and every row but keeps the header, and swaps
                    // the icon to the add image as the cue to expand.
                    if(displayMode == DISPLAY_MODE_HIDDEN) {
                        titlePanel.setVisible(false);
                        for(ReadingComponent comp : readingsList) {
                            comp.setVisible(false);
                        }
                        toggleLabel.setIcon(addIcon);
                    } else {
                        titlePanel.setVisible(true);
                        displayStateLabel.setVisible(displayMode == DISPLAY_MODE_ALL);
                        
                        for(ReadingComponent comp : readingsList) {
                            // Active-only shows just the rows whose last status was 0; all mode
                            // shows every row, including failed and unknown ones.
                            comp.setVisible((comp.sensorStatusType == 0) || (displayMode == DISPLAY_MODE_ALL));
                        }
                        toggleLabel.setIcon(minusIcon);
                    }
                }

                @Override
                public void mousePressed(MouseEvent e) { }

                @Override
                public void mouseReleased(MouseEvent e) { }

                @Override
                public void mouseEntered(MouseEvent e) {
                    // The anonymous listener has no setCursor, so this calls the enclosing
                    // SensorsPanel's method and changes the cursor over the whole section.
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                }

                @Override
                public void mouseExited(MouseEvent e) {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            });
        }
        
        public void setType(String type) {
            sensorTypeLabel.setText(type);
        }
        
        /**
         * Row index doubles as position: missing rows are appended until index exists, then the
         * row at index is overwritten, so each refresh that starts at 0 reuses rows in place. Rows
         * are only added here; trim removes those a refresh did not reach.
         */
        public void load(int index, ReadingData readings, boolean hideInActive) {
            while(readingsList.size() <= index) { 
                // Row shading comes from the index at creation: even indexes get the darker grey
                // (style 1), odd ones the lighter (style 2). Reused rows keep their first shade.
                ReadingComponent comp = new ReadingComponent(panelType, (index % 2 == 0) ? 1 : 2);
                readingsList.add(comp);
                add(comp);
            }
            readingsList.get(index).reload(readings, panelType, hideInActive);
            
            // Each load puts the section back in active-only mode and shows the title row,
            // dropping any mode chosen by clicking. The toggle icon is not changed here.
            displayMode =  DISPLAY_MODE_WORK;
            displayStateLabel.setVisible(false);
            titlePanel.setVisible(true);
        }

        /**
         * Removes rows from the end until only size remain, taking each one out of both the list
         * and the panel. With size 0 the section ends with just the header and title row.
         */
        public void trim(int size) {
            while(readingsList.size() > size) {
                remove(readingsList.remove(readingsList.size() - 1));
            }
        }
    }

    @Override
    public void toolbarAction(int actionType) {
        // Both a refresh button press and switching to this tab trigger a fresh fetch; other
        // action types are ignored.
        if((actionType == ComboTab.BUTTON_REFRESH) || (actionType == ComboTab.TAB_CHANGE)) {
            refresh();
        }
    }

    @Override
    public void updateStatus(int status) {
        // Only status 0 updates the display; any other value leaves the rows and toolbar as they
        // are.
        if(status == 0) { 
            SwingUtilities.invokeLater(()->{
                // One counter per category; after each loop it equals the number of readings
                // loaded, which is the size later handed to trim.
                int tempIdx = 0;
                int volIdx = 0;
                int fanIdx = 0;
                int betIdx = 0;
                int psuIdx = 0;
                int phyIdx = 0;
                int others1Idx = 0;
                int others2Idx = 0;
                
                // Rows are filled by position from index 0, so a list of 3 readings reuses rows 0
                // to 2 and trim(3) then drops any rows beyond that.
                for(ReadingData readings : contorller.tempReadings) {
                    tempSensorPanel.load(tempIdx++, readings, true);
                }
                
                for(ReadingData readings : contorller.volReadings) {
                    volSensorPanel.load(volIdx++, readings, true);
                }
                
                for(ReadingData readings : contorller.fanReadings) {
                    fanSensorPanel.load(fanIdx++, readings, true);
                }
                
                for(ReadingData readings : contorller.batReadings) {
                    batSensorPanel.load(betIdx++, readings, true);
                }
                
                for(ReadingData readings : contorller.psuReadings) {
                    psuSensorPanel.load(psuIdx++, readings, true);
                }
                
                for(ReadingData readings : contorller.physicalSecurityReadings) {
                    physicalSecuritySensorPanel.load(phyIdx++, readings, true);
                }
                
                // An empty Others list hides the section, and its counter stays 0, so trim below
                // removes all of its rows.
                if(contorller.others1Readings.size() > 0) {
                    others1SensorPanel.setVisible(true);
                    for(ReadingData readings : contorller.others1Readings) {
                        others1SensorPanel.load(others1Idx++, readings, true);
                    }
                } else {
                    others1SensorPanel.setVisible(false);
                }
                
                if(contorller.others2Readings.size() > 0) {
                    others2SensorPanel.setVisible(true);
                    for(ReadingData readings : contorller.others2Readings) {
                        others2SensorPanel.load(others2Idx++, readings, true);
                    }
                } else {
                    others2SensorPanel.setVisible(false);
                }
                
                // Trimming runs after all loads so each section keeps exactly as many rows as this
                // refresh supplied. For example, 5 rows last time and 3 readings now leave rows 3
                // and 4 to be removed here.
                tempSensorPanel.trim(tempIdx);
                volSensorPanel.trim(volIdx);
                fanSensorPanel.trim(fanIdx);
                batSensorPanel.trim(betIdx);
                psuSensorPanel.trim(psuIdx);
                physicalSecuritySensorPanel.trim(phyIdx);
                others1SensorPanel.trim(others1Idx);
                others2SensorPanel.trim(others2Idx);
                
                // Sent last, after every section has been rebuilt, so the toolbar unlocks only
                // once the display matches the new readings.
                comboTabListener.toolbarStatus(ComboTab.TOOLBAR_RESET);
            });
        }
    }
}
