/*
 * Builds the chassis panel of CMM, power supply, switch and fan labels for one entity, putting
 * each in a MigLayout cell chosen by the entity's middle plane type. Each label receives the node
 * status panel and its component group and is added to that group. The constructor stores the
 * entity and IPMI config before any setup, because CMM labels are built with the config and switch
 * and fan setup read the stored entity. As an Observer, update re-reads the entity to refresh
 * power supply and switch presence and state, plus connected CMM labels; fans are not refreshed
 * there.
 */
package EvriVex.micro;

import com.velvera.ipmi.IPMIInterfaceConfig;
import com.velvera.ipmi.microblade.CMM2CMMInfo;
import com.velvera.ipmi.microblade.MicroBladeEntity;
import com.velvera.ipmi.microblade.PowerSupplyInfo;
import com.velvera.ipmi.microblade.SwitchInfo;

import java.util.Observable;
import java.util.Observer;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class PowerSupplySelectPanel extends JPanel implements Observer
{
	/**
	 * Handed to each CMM label when it is constructed.
	 */
	IPMIInterfaceConfig ipmiInterfaceConfig;
	
	LabelMicroCMM cmmLabels[];
    LabelMicroBladeSwitch swtLabels[];
    LabelMicroPowerSupply pspLabels[];
    LabelMicroBladeFan fanLabels[];
    /**
     * Counts come from the entity's supported sizes and bound the update loops, so the entity's
     * info arrays must have at least that many entries.
     */
    private int cmmCount = 0;
    private int swtCount = 0;
    private int pspCount = 0;
    private int fanCount = 0;
    MicroBladeEntity microbladeEntity = null;
 
    public PowerSupplySelectPanel(MicroBladeEntity entity, NodeStatusPanel nodestatusPanel, IPMIInterfaceConfig ipmiInterfaceconfig)
    {
        this.microbladeEntity = entity;
        this.ipmiInterfaceConfig = ipmiInterfaceconfig;

        // Left and right insets of 15, with zero gap between the first two columns and between the
        // first two rows.
        setLayout(new MigLayout( "insets 0 15 0 15","[] 0 []","[] 0 []") );
        setupCMMLabel(entity, nodestatusPanel);
        setupPowerSupplyLabel(entity, nodestatusPanel);
        setupSwitchLabel(entity, nodestatusPanel);
        setupFanLabel(entity, nodestatusPanel);
    }
    
    @Override
    public void update(Observable observable, Object obj)
    {
        // Presence is reset from current info before the label reads the entity, so a supply
        // removed since setup shows as absent.
        for (int i = 0; i < pspCount; i++)
        {
            PowerSupplyInfo powersupplyinfo = this.microbladeEntity.getPowerSupplyInfos()[i];
            pspLabels[i].setExist(powersupplyinfo.isPresent());

            pspLabels[i].update(this.microbladeEntity);
        }

        for (int i = 0; i < swtCount; i++)
        {
            SwitchInfo switchinfo = this.microbladeEntity.getSwitchInfos()[i];
            swtLabels[i].setExist(switchinfo.isPresent());

            swtLabels[i].update(this.microbladeEntity);
        }

        for (int i = 0; i < cmmCount; i++)
        {
            // Only CMM labels marked connected during setup are refreshed; the rest keep their
            // setup-time state.
            if (!cmmLabels[i].isConnected()) continue;
            cmmLabels[i].update(this.microbladeEntity);
        }
    }

    private void setupCMMLabel(MicroBladeEntity entity, NodeStatusPanel nodestatusPanel)
    {
        this.cmmCount = entity.supportedCMMSize;
        cmmLabels = new LabelMicroCMM[this.cmmCount];

        for (int i = 0; i < this.cmmCount; i++)
        {
            cmmLabels[i] = new LabelMicroCMM(this.ipmiInterfaceConfig);
            cmmLabels[i].setNumber(i);
            // Every CMM label starts as existing; the master logic below adjusts only labels 0 and
            // 1.
            cmmLabels[i].setExist(true);

            cmmLabels[i].setComponentGroup(nodestatusPanel.componentGroup);
            cmmLabels[i].setNodestatusPanel(nodestatusPanel);
            nodestatusPanel.componentGroup.add(cmmLabels[i]);
        }

        CMM2CMMInfo cmm2cmm = entity.getCMM2CMMInfo();

        // A label is marked connected only when this CMM reports master; otherwise no label is
        // connected and update skips every CMM label.
        if (cmm2cmm.isMaster())
        {
            if (cmm2cmm.cmmSlot == 0)
            {
                // Slot 0 as master: its own label is connected and alive, and when a second label
                // exists the peer shows alive or not if present, or not existing if absent.
                cmmLabels[0].setConnected(true);
                cmmLabels[0].setAlive(true);

                if (cmm2cmm.isOtherCMMPresent() && this.cmmCount > 1)
                {
                    if (cmm2cmm.isOtherCMMAlive())
                        cmmLabels[1].setAlive(true);
                    else
                        cmmLabels[1].setAlive(false);
                }
                else if (this.cmmCount > 1)
                {
                    cmmLabels[1].setExist(false);
                }
            }
            else if (cmm2cmm.cmmSlot == 1)
            {
                // Slot 1 as master needs a second label; peer label 0 is alive if present and
                // alive, not existing if absent, else present but not alive; with a single label
                // nothing is marked.
                if (this.cmmCount > 1)
                {
                    cmmLabels[1].setConnected(true);
                    cmmLabels[1].setAlive(true);

                    if (cmm2cmm.isOtherCMMPresent() && cmm2cmm.isOtherCMMAlive())
                        cmmLabels[0].setAlive(true);
                    else
                    {
                        if (!cmm2cmm.isOtherCMMPresent())
                            cmmLabels[0].setExist(false);
                        else
                            cmmLabels[0].setAlive(false);
                    }
                }
            }
        }

        // Types 1 to 4 place only CMM 0; types 5 and 6 also place CMM 1 and so need at least two
        // labels; any other type places none.
        switch (entity.MiddlePlaneType)
        {
        case 1:
            add(cmmLabels[0], "cell 3 1, align right");
            break;
        case 2:
            add(cmmLabels[0], "cell 0 0, align left");
            break;
        case 3:
            add(cmmLabels[0], "cell 1 1 2 1, align left, gapleft 31");
            break;
        case 4:
            add(cmmLabels[0], "cell 1 3 2 1, align left, gapleft 31");
            break;
        case 5:
            add(cmmLabels[0], "cell 2 1 2 1, align right, gapright 31");
            add(cmmLabels[1], "cell 0 2 2 1, align left, gapleft 31");
            break;
        case 6:
            add(cmmLabels[0], "cell 1 1 2 1, align left, gapleft 31");
            add(cmmLabels[1], "cell 1 2 2 1, align left, gapleft 31");
            break;
        }
    }

    private void setupPowerSupplyLabel(MicroBladeEntity entity, NodeStatusPanel nodestatusPanel)
    {
        pspCount = entity.supportedPowerSupplySize;

        // The supplies are halved only when there are more than four; 6 gives 3, while 4 or fewer
        // give 0, so every supply counts as lower part.
        int totalCount = 0;
        if (pspCount > 4)
            totalCount = pspCount / 2;

        String sHeader = null;
        pspLabels = new LabelMicroPowerSupply[pspCount];

        for (int i = 0; i < pspCount; i++)
        {
            pspLabels[i] = new LabelMicroPowerSupply();
            pspLabels[i].setComponentGroup(nodestatusPanel.componentGroup);
            pspLabels[i].setNodestatusPanel(nodestatusPanel);
            pspLabels[i].setNumber(i);
            pspLabels[i].setPowerStatus(entity.getPowerSupplyInfos()[i].powerStatus);
            pspLabels[i].setExist(entity.getPowerSupplyInfos()[i].isPresent());
            pspLabels[i].setAlertVisible(entity.getPowerSupplyInfos()[i].error != 0);

            // Supplies before the half point get the upper-part icon.
            boolean upperPart =    i < totalCount ? true : false;
            pspLabels[i].setIcon(upperPart);

            nodestatusPanel.componentGroup.add(pspLabels[i]);

            switch (entity.MiddlePlaneType)
            {
                case 2:
                    // Type 2 puts supply i at column i of row 1.
                    sHeader = "cell " + i + " 1";
                    break;
        
                case 4:     //Type 4: second half of the PSUs goes to row 4
                    // With 6 supplies (half 3), supplies 0–2 go to cells 0 0, 1 0, 2 0 and
                    // supplies 3–5 to 0 4, 1 4, 2 4; with half 0 every supply targets cell 0 4.
                    sHeader = "cell " + (totalCount != 0 ? i % totalCount : 0) + (i < totalCount ? " 0" : " 4");
                    break;
        
                case 5:     //Type 5: first half of the PSUs in reverse column order
                    // With half 3, supplies 0–2 fill columns 2, 1, 0 of row 0, and supplies 3–5
                    // fill columns 0, 1, 2 of row 3.
                    sHeader = "cell " + (i < totalCount ? (totalCount - i - 1) : (i - totalCount)) + (i < totalCount ? " 0" : " 3");
                    break;
        
                default:
                    // Like type 4 but the second half goes to row 3; supply 4 of 6 lands at cell 1
                    // 3.
                    sHeader = "cell " + (totalCount != 0 ? i % totalCount : 0) + (i < totalCount ? " 0" : " 3");
            }
        
            super.add(pspLabels[i], sHeader);
        }
    }

    private void setupSwitchLabel(MicroBladeEntity entity, NodeStatusPanel nodestatusPanel)
    {
        this.swtCount = entity.supportedGigabitSwitchSize;
        swtLabels = new LabelMicroBladeSwitch[this.swtCount];

        for (int i = 0; i < this.swtCount; i++)
        {
        	// Reads the stored entity field, which the constructor sets before calling this.
        	SwitchInfo switchinfo = this.microbladeEntity.getSwitchInfos()[i];
            swtLabels[i] = new LabelMicroBladeSwitch();
            swtLabels[i].setComponentGroup (nodestatusPanel.componentGroup);
            swtLabels[i].setNodestatusPanel(nodestatusPanel);
            swtLabels[i].setNumber(i);
            swtLabels[i].setPowerStatus(switchinfo.getPowerStatus());
            swtLabels[i].setExist(switchinfo.isPresent());
            swtLabels[i].setUidVisible(switchinfo.getUid());
            swtLabels[i].setAlertVisible(switchinfo.error != 0);

            nodestatusPanel.componentGroup.add(swtLabels[i]);
        
            // Each type places only the switch indices it names; switches beyond them are built
            // and registered in the group but never added to the panel.
            switch (entity.MiddlePlaneType)
            {
                case 1:
                    // Types 1 and 6 lay out up to four switches two per row on rows 1 and 2,
                    // passing true as the first flag for switches 0 and 1 only.
                    swtLabels[i].setIcon(switchinfo, i < 2, true);
                    if (i == 0)
                    {
                        add(swtLabels[i], "cell 0 1 2 1, align left");
                    }
                    else if (i == 1)
                    {
                        add(swtLabels[i], "cell 1 1 2 1, align left, gapleft 30");
                    }
                    else if(i == 2)
                    {
                        add(swtLabels[i], "cell 0 2 2 1, align left");
                    }
                    else if(i == 3)
                    {
                        add(swtLabels[i], "cell 1 2 2 1, align left, gapleft 30");
                    }
                    break;
        
                case 2:
                    swtLabels[i].setIcon(switchinfo, false, true);
                    if (i == 0)
                    {
                        add(swtLabels[i], "cell 1 0 2 1, align left");
                    }
                    else if(i == 1)
                    {
                        add(swtLabels[i], "cell 2 0 2 1, align right");
                    }
                    break;
        
                case 3:
                    swtLabels[i].setIcon(switchinfo, true, true);
                    if (i == 0)
                    {
                        add(swtLabels[i], "cell 0 1 2 1, align left");
                    }
                    else if(i == 1)
                    {
                        add(swtLabels[i], "cell 2 1 2 1, align left, gapleft 30");
                    }
                    break;
        
                case 4:
                    // Type 4 puts switches 0 and 1 on row 3 at left and right, and switch 2 across
                    // four columns of row 1 with different icon flags.
                    if (i == 0)
                    {
                        swtLabels[i].setIcon(switchinfo, false, true);
                        add(swtLabels[i], "cell 0 3 2 1, align left");
                    }
                    else if (i == 1)
                    {
                        swtLabels[i].setIcon(switchinfo, false, true);
                        add(swtLabels[i], "cell 2 3 2 1, align right");
                    }
                    else if (i == 2)
                    {
                        swtLabels[i].setIcon(switchinfo, true, false);
                        add(swtLabels[i], "cell 0 1 4 1");
                    }
                    break;
        
                case 5:
                    // Type 5 puts switch 0 on row 1 aligned right and switch 1 on row 2, each with
                    // its own icon flags.
                    if (i == 0)
                    {
                        swtLabels[i].setIcon(switchinfo, true, true);
                        add(swtLabels[i], "cell 0 1 2 1, align right");
                    }
                    else if (i == 1)
                    {
                        swtLabels[i].setIcon(switchinfo, false, true);
                        add(swtLabels[i], "cell 2 2 2 1, align left");
                    }
                    break;
        
                case 6:
                    swtLabels[i].setIcon (switchinfo, i < 2, true);
                    if (i == 0)
                    {
                        add(swtLabels[i], "cell 0 1 2 1, align left");
                    }
                    else if (i == 1)
                    {
                        add (swtLabels[i], "cell 2 1 2 1, align left, gapleft 30");
                    }
                    else if (i == 2)
                    {
                        add (swtLabels[i], "cell 0 2 2 1, align left");
                    }
                    else if (i == 3)
                    {
                        add(swtLabels[i], "cell 2 2 2 1, align left, gapleft 30");
                    }
                    break;
            }
        }
    }

    private void setupFanLabel(MicroBladeEntity entity, NodeStatusPanel nodestatusPanel)
    {
        // Fan labels are built and registered for every type, but only type 4 adds them: the first
        // three go on row 2 at left, middle with a 20 gap, and right.
        this.fanCount = entity.supportedFanSize;
        fanLabels = new LabelMicroBladeFan[this.fanCount];

        for (int i = 0; i < this.fanCount; i++)
        {
            fanLabels[i] = new LabelMicroBladeFan();
            fanLabels[i].setComponentGroup(nodestatusPanel.componentGroup);
            fanLabels[i].setNodestatusPanel(nodestatusPanel);
            fanLabels[i].setNumber(i);
            fanLabels[i].setPowerStatus(this.microbladeEntity.getFanInfos()[i].powerStatus);
            fanLabels[i].setExist(this.microbladeEntity.getFanInfos()[i].isPresent());

            nodestatusPanel.componentGroup.add(fanLabels[i]);
        
            if (entity.MiddlePlaneType == 4)
            {
                if (i == 0)
                {
                    add(fanLabels[i], "cell 0 2, span 2, align left"); 
                }
                else if (i == 1)
                {
                    add(fanLabels[i], "cell 1 2, span 2, gapleft 20");
                }
                else if (i == 2)
                {
                    add(fanLabels[i], "cell 2 2, span 2, align right");
                }
            }
        }
    }
}
