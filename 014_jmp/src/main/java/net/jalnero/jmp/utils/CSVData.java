package net.jalnero.jmp.utils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Base class that holds the list of CSV data under the title of
 * a particular Excel Sheet.
 */
public class CSVData {
    /**
     * Both counts come only from the setters and are not checked against the stored lines.
     */
    private int numRow, numCol;
    private ArrayList<String> titles = null;
    
    /**
     * Getters and setters for the number of Row and number of Column
     * which comprises data to be inserted.
     */
    public int getNumRow(){
    	return this.numRow;
    }
    
    public int getNumCol() {
    	return this.numCol;
    }
    
    public void setNumRow(int nr) {
    	numRow = nr;
    }
    
    public void setNumCol(int nc) {
    	numCol = nc;
    }
    
    private HashMap<String, ArrayList<String>> data =
        new HashMap<String, ArrayList<String>>();
    /**
     * Method that retrieves a line of data from the table based upon
     * the device name as key.
     * @param num
     */
    public ArrayList<String> getLine(int num) {
        // The map is keyed by device name, so the number is looked up as its string form.
        return data.get(String.valueOf(num));
    }
    
    /**
     * Method that add a new line of data into the hashmap.
     * @param dname
     * @param newLine
     */
    public void addNewLine(String dname, ArrayList<String> newLine) {
        // A duplicate device name replaces the earlier line.
        data.put(dname, newLine);
    }

    /**
     * Method that retrieves the names of the columns from the appropriate
     * Excel Worksheet
     */
    public ArrayList<String> getTitles() {
        return titles;
    }
    
    /** 
     * Method that sets the column titles
     * @param t
     */
    public void setTitles(ArrayList<String> t){
       titles = t;
    }
    
    /**
     * Method that checks whether a line exists for the given device name
     * @param dname
     */
    public boolean validateDevice(String dname){
        return data.containsKey(dname);
    }
   
    /**
     * Method that retrieves the actual data within the cell tables.
     * @param devicename
     */
    public String getValue(String devicename, String title) {
        int index = titles.indexOf(title);
        // Unknown titles and unknown devices give null, and so does a row shorter than the title
        // row.
        if(index == -1) return null;
        ArrayList<String> aList = data.get(devicename);
        try {
            if(aList == null) return null;
            return aList.get(index);
        } catch (Exception e) {
            return null;
        }
    }
}
