package org.bradabex.plot;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.bradabex.gui.CenteredDialog;
import org.bradabex.gui.IconManager;
import org.bradabex.gui.UIUtil;
import org.bradabex.heatmap.Application;

/**
 * Puts a help button at the left of the panel; clicking it shows helpText in a dialog. The text is
 * captured when the panel is built and cannot change later.
 */
public class HelpPanel extends JPanel {
    /**
     * Created on the first click and reused after that.
     */
    private JDialog dialog;

    public HelpPanel(final String helpText) {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        JButton btn=new JButton(IconManager.loadIcon("help.gif"));
        add(btn);
        btn.setToolTipText("Help");
        btn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The first click builds a centered dialog with the text and shows it. Later
                // clicks only make that same dialog visible again.
                if (dialog==null) {
                    dialog=CenteredDialog.createInstance(Application.getCurrentFrame());
                    dialog.setTitle("Help");
                    dialog.getContentPane().add(new JLabel(helpText));
                    UIUtil.showDialog(dialog);
                }
                else {
                    dialog.setVisible(true);
                }
            }
        });
    }
}
