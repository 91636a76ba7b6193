/*
 * Root of the app list JSON; Gson fills addDatas with its entries.
 */
package ixlavio.lightframe.lightphotoeditor.light.frames.Utility.objects;

import java.util.ArrayList;

public class MetaValuesData {
    public ArrayList<AddData> addDatas;
}
