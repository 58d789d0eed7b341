package org.bradabex.plot;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Interface for viewers of data.
 * 
 * @param <T>
 *            The data type
 * @param <C>
 *            The type of {@link JComponent} that contains the viewer
 */
public interface DataViewer<T, C extends JComponent> {
    /**
     * Set the data of the viewer
     */
    public void setData(T data);

    /**
     * Get the name of the viewer
     */
    public String getName();

    /**
     * Get the {@link JComponent} of the viewer
     */
    public C getComponent();

    /**
     * Get the {@link JMenuBar} for the viewer
     */
    public JMenuBar getMenuBar(Container parent);
}
