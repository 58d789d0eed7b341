/*
 * Backs a Swing table whose columns are named fields and whose rows are keys supplied by a
 * subclass through getKey and getRowCount. Each field owns its own key-to-value map, and a cell is
 * read by taking the row's key and looking it up in the map of the column's field. fieldNames and
 * fieldClasses are parallel lists indexed by column and kept in step by addField and commit.
 * removeField only queues a name until commit runs. Fields whose name ends in "Link" are returned
 * through one shared Link object, and both load methods fill the maps and then post a
 * structure-changed event to the Swing event thread.
 */
package org.bradabex.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.bradabex.io.csv.AnnotationFile;

public abstract class FieldToKeyToValueTableModel<T> extends AbstractTableModel {
    /**
     * Maps each field name to its key-to-value map, so a field counts as present for containsField
     * exactly while it has an entry here.
     */
    private Map<String,Map<T,Object>> fieldToKeyToValueMap = new HashMap<String,Map<T,Object>>();
    private ArrayList<Class<?>> fieldClasses = new ArrayList<Class<?>>();
    private ArrayList<String> fieldNames = new ArrayList<String>();
    /**
     * One Link instance is reused for every link cell, so a value returned earlier has its url
     * overwritten by the next link read.
     */
    private ExtendedTable.Link link = new ExtendedTable.Link("");
    /**
     * Cached copy of fieldNames.size(), refreshed by addField and commit.
     */
    private int columnCount;
    /**
     * Names queued by removeField, which stay as visible columns until commit runs.
     */
    private List<String> fieldsToDelete = new ArrayList<String>();
    
    public void addField(String field, Class<?> fieldClass) {        
        if (field == null)
            throw new NullPointerException("Field is null");
        if (fieldClass == null)
            throw new NullPointerException("Class is null");
        // field name already exists
        if (fieldToKeyToValueMap.containsKey(field)) {
            // Re-adding an existing field empties its values but keeps its column position and its
            // first class, so the new fieldClass argument is not recorded.
            fieldToKeyToValueMap.remove(field);
            fieldToKeyToValueMap.put(field, new HashMap<T,Object>());
        }
        else {
            fieldClasses.add(fieldClass);
            fieldNames.add(field);
            fieldToKeyToValueMap.put(field, new HashMap<T,Object>());
            columnCount = fieldNames.size();
        }
    }
    
    public void commit() { // deletes fields
        for(String field : fieldsToDelete) {
            fieldToKeyToValueMap.remove(field);
            // Each name is looked up by position, so a queued name that is absent, or a duplicate
            // already removed, gives -1 and is skipped. Removing the same index from both lists
            // keeps them aligned.
            int index = fieldNames.indexOf(field);
            if (index != -1) {
                fieldNames.remove(index);
                fieldClasses.remove(index);
            }
        }
        fieldsToDelete.clear(); // reset for further deletion
        columnCount = fieldNames.size();
    }

    public boolean containsField(String field) {
        return fieldToKeyToValueMap.containsKey(field);
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Link columns report Link.class whatever class was registered for them in addField.
        return isLink(fieldNames.get(columnIndex)) ? ExtendedTable.Link.class : fieldClasses.get(columnIndex);
    }

    public int getColumnCount() {
        return columnCount;
    }
    
    @Override
    public String getColumnName(int columnIndex) {
        return fieldNames.get(columnIndex);
    }
    
    public List<Class<?>> getFieldClasses() {
        // Returns a shallow copy, so callers cannot add, remove or reorder the model's own
        // columns.
        return (List<Class<?>>) fieldClasses.clone();
    }

    public List<String> getFields() {
        return (List<String>) fieldNames.clone();        
    }
    
    public abstract T getKey(int rowIndex);

    public abstract int getRowCount();

    public Object getValue(String field, String key) {
        Map<T, Object> annotations = fieldToKeyToValueMap.get(field);
        // Throws NullPointerException when the field has no map.
        return annotations.get(key);
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        Object key = getKey(rowIndex);
        Map<T, Object> annotations = fieldToKeyToValueMap.get(fieldNames.get(columnIndex));
        // An unknown field reads as empty here instead of failing as getValue does.
        Object value = (annotations != null ? annotations.get(key) : null);
        if (value == null)
            return null;
        else if (isLink(fieldNames.get(columnIndex))) {
            // Link values must be Strings. The shared link is changed in place and returned.
            link.url = (String) value;
            return link;
        } else
            return value;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only link cells that currently hold a non-null value report themselves editable.
        boolean ret = isLink(fieldNames.get(columnIndex));
        if (ret)
            ret = getValueAt(rowIndex, columnIndex) != null;
        return ret;
    }

    public void removeField(String field) {
        // The column is not removed until commit, and the name is not checked against the existing
        // fields.
        fieldsToDelete.add(field);
    }

    public void setValue(String field, T key, Object value) {
        if (field == null)
            throw new NullPointerException("Field is null");
        Map<T, Object> annotations = fieldToKeyToValueMap.get(field);
        // The field must be registered with addField before any value is set for it.
        if (annotations == null)
            throw new NullPointerException("No map found for " + field);
        annotations.put(key, value);
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    private boolean isLink(String field) {
        return field.endsWith("Link");
    }

    // adds the map contents to the underlying table; assumes rowNames are keys
    // and that fieldToValues is a map from  field name to an array of values in the order of rowNames
    public void load(T[] rowNames, Map<String, String[]> fieldToValues) {
        // Each field is recreated as a String column, which clears any earlier values for it.
        // Every values array must be at least as long as rowNames. For example, fields a and b
        // with two row names give two columns with two entries each.
        Iterator<String> it = fieldToValues.keySet().iterator();
        while (it.hasNext()) {
            String field = it.next();
            addField(field, String.class);
            String[] values = fieldToValues.get(field);
            int rows = rowNames.length;
            for (int i = 0; i < rows; i++) {
                T key = rowNames[i];
                String value = values[i];
                setValue(field, key, value);
            }
        }
        // Listeners hear about the change later, on the event thread, after the lists have already
        // been changed on the caller's thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableStructureChanged();
            }
        });
    }
    
    /**
     * Copies every column of the annotation file into the model, keyed by the file's row names, in
     * the same way as the instance load.
     */
    public static void load(final FieldToKeyToValueTableModel<String> model, AnnotationFile csvFile) {
        int cols = csvFile.getColumnCount();
        for (int j=0; j<cols; j++) {
            String field = csvFile.getColumnName(j);
            model.addField(field, String.class);
            int rows = csvFile.getRowCount();
            for (int i=0; i<rows; i++) {
                String key = csvFile.getRowName(i);
                String value = csvFile.getValue(key, j);
                model.setValue(field, key, value);
            }
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                model.fireTableStructureChanged();
            }
        });
    }
}
