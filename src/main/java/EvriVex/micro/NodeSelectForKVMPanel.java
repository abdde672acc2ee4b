/*
 * Builds a grid of per-node labels for picking a node, filling each label from the entity's sensor
 * and status arrays and the given CMM address. The constructor first creates all 112 labels in
 * blade-major order (index = blade × 4 + slot). It then walks the same order again to place them
 * in a MigLayout grid. Blades 0–13 sit under the A headings and blades 14–27 above the B headings
 * in mirrored columns, and middle plane type 2 shows only the upper half.
 */
package EvriVex.micro;

import com.velvera.ipmi.microblade.BladeRemoteInfo;
import com.velvera.ipmi.microblade.MicroBladeEntity;
import com.velvera.ipmi.microblade.NodeSensorInfo;
import com.velvera.ipmi.microblade.NodeStatusInfo;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import net.miginfocom.swing.MigLayout;

public class NodeSelectForKVMPanel extends JPanel
{
    /**
     * One label per node position, 28 blade positions times 4 slots, at index blade*4 + slot.
     */
    LabelMicroBladeNodeForKVM node[] = new LabelMicroBladeNodeForKVM[112];
    /**
     * Running index shared by the creation and placement loops; it ends at 112, or at 56 for
     * middle plane type 2.
     */
    int count = 0;
    MicroBladeEntity microbladeEntity = null;
    
    
    
 
    public NodeSelectForKVMPanel(MicroBladeEntity entity , MicroBladeKVMPanel nodestatusPanel, JLabel xMessage, String CmmIp)
    {
        
    	//注意布局管理器是MigLayout
    	microbladeEntity = entity;
        // Grid rows used below: row 0 A headings, row 1 separator, rows 2–5 upper nodes, row 6 B
        // headings, row 7 separator, rows 8–11 lower nodes.
        setLayout( new MigLayout( "" , "" , "" ) );
        JSeparator jsA = new JSeparator();
        JSeparator jsB = new JSeparator();

        JLabel[] lbl_A = new JLabel[14];
        JLabel[] lbl_B = new JLabel[14];

        //顶端文字
        for ( int i = 0; i < 14; i++ )
        {
        	lbl_A[i] = new JLabel( "A" + (i + 1) );
            String coordinate = "cell " + i + " " + 0 + ", align center";
            add ( lbl_A[i] , coordinate );
        }

                 
        for ( int i = 0; i < 14; i++ )
        {
        	// B headings run backwards, so column 0 reads B14 and column 13 reads B1, matching the
        	// mirrored lower placement.
        	lbl_B[i] = new JLabel( "B" + (14 - i) );
            String coordinate = "cell " + i + " " + 6 + ", align center";
            add ( lbl_B[i] , coordinate );
        }

        add( jsA, "cell 0 1, span 14, growx" );
        add( jsB, "cell 0 7, span 14, growx" );

        for ( int i = 0; i < 28; i++ )
        {
            for ( int j = 0; j < 4; j++ )
            {
                // Here count equals i*4+j; for example blade 15 slot 2 gives 62, and that index
                // also selects the sensor and status entries, so both arrays need at least 112
                // entries.
                node[ count ] = new LabelMicroBladeNodeForKVM(xMessage);
                node[ count ].setNumber( count );
                
                if ( i < 14 )
                {   // upper part
                    node[ count ].setUpperPart( true );
                }
                else
                {   // lower part
                    node[ count ].setUpperPart( false );
                }
                					
                NodeSensorInfo nodesensorInfo = microbladeEntity.getNodeSensorInfos()[count];
                NodeStatusInfo nodestatusInfo = microbladeEntity.getNodeStatusInfos()[count];

                node[ count ].setPowerStatus(nodesensorInfo.getPowerStatus());
                
                
                node[ count ].setExist(nodestatusInfo.initialized());
                node[ count ].setBmcIP(nodesensorInfo.getBMCIP());
                
                node[ count ].setId(nodesensorInfo.getDecryptedUsername());
                node[ count ].setPassword(nodesensorInfo.getDecryptedPassword());
                
                
                //添加CmmIP信息
                node[ count ].setCmmIP(CmmIp);
                
                // The UID marker shows only when getUid() returns exactly 2.
                if(nodesensorInfo.getUid() == 2)
                	node[ count ].setUidVisible(true);
                else
                {   node[ count ].setUidVisible(false);	}

                // Any nonzero error code shows the alert marker.
                if(nodesensorInfo.error() == 0)
                	node[ count ].setAlertVisible(false);
                else
                {	node[ count ].setAlertVisible(true);	}

                 
                 
                count ++;
            }
        }


        // Reset so the placement loops, which follow the same blade-major order, reach each label
        // at the index it was created with.
        count=0;

        // middle plane type 2: upper part only
        if( microbladeEntity.MiddlePlaneType == 2 )
        {
            for ( int col_pos = 0; col_pos < 14; col_pos++ )
            {
            	BladeRemoteInfo bladeRemoteInfo = microbladeEntity.getBladeRemoteInfos()[col_pos];

	            for ( int row_pos = 0; row_pos < 4; row_pos++ )
	            {
	                // An absent blade still adds all four slots, marked not existing, so its
	                // column shows placeholders.
	                if(!bladeRemoteInfo.isPresent())
	                {
	                    String coordinate = "cell " + col_pos + " " + (row_pos + 2);
	                    node[ count ].setExist(false);
	                    add( node[ count ] , coordinate );
	                }
	                else if (row_pos < bladeRemoteInfo.nodeCount)
	                {
	                    // A present blade adds only slots below nodeCount; nodeCount 2 adds slots
	                    // 0 and 1 and leaves slots 2–3 off the panel.
	                    String coordinate = "cell " + col_pos + " " + (row_pos + 2);
	                    add( node[ count ] , coordinate );
	                }

	                // Advanced for every slot, placed or not, so the index stays blade*4 + slot.
	                count++;
	            }
            }
                        
            // Lower headings and separator are hidden because type 2 places no lower blades.
            for ( int i = 0; i < 14; i++ )
            {
            	lbl_B[i].setVisible(false);
            }
            
            jsB.setVisible(false);
        }
        // other middle plane types: upper and lower part
        else
        {
        	for ( int col_pos = 0; col_pos < 14; col_pos++ )
            {
	            BladeRemoteInfo bladeRemoteInfo = microbladeEntity.getBladeRemoteInfos()[col_pos];
	            for ( int row_pos = 0; row_pos < 4; row_pos++ )
	            {
	                if(!bladeRemoteInfo.isPresent())
	                {
	                    String coordinate = "cell " + col_pos + " " + (row_pos + 2);
	                    node[ count ].setExist(false);
	                    add( node[ count ] , coordinate );
	                }
	                else if (row_pos < bladeRemoteInfo.nodeCount)
	                {
	                    String coordinate = "cell " + col_pos + " " + (row_pos + 2);
	                    add( node[ count ] , coordinate );
	                }

	                count++;
	            }
            }
        	
            for ( int col_pos = 14; col_pos < 28; col_pos++ )
            {
                BladeRemoteInfo bladeRemoteInfo = microbladeEntity.getBladeRemoteInfos()[col_pos];
        
                for ( int row_pos = 0; row_pos < 4; row_pos++ )
                {
                    if(!bladeRemoteInfo.isPresent())
                    {
                        // Lower columns are mirrored: blade 14 slot 0 (index 56) goes to cell 13
                        // 8, blade 27 to cell 0 8.
                        String coordinate = "cell " + (27 - col_pos) + " " + (row_pos + 8);
                        node[ count ].setExist(false);
                        add( node[ count ] , coordinate );
                    }
                    else if ( row_pos < bladeRemoteInfo.nodeCount )
                    {
                        String coordinate = "cell " + (27 - col_pos) + " " + (row_pos + 8);
                        add( node[ count ], coordinate );
                    }
        
                    count++;
                }
            }

            for ( int i = 0; i < 14; i++ )
            {
            	lbl_B[i].setVisible(true);
            }

            jsB.setVisible(true);
        }
    }
    
 
    public MicroBladeEntity getMicrobladeEntity()
    {
        return microbladeEntity;
    }

}
