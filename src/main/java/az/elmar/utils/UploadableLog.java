/*
 * Collects log lines in memory behind a replaceable static instance and renders them as one
 * numbered text block.
 */
package az.elmar.utils;

import java.util.LinkedList;

public class UploadableLog {
    private static UploadableLog instance = new UploadableLog();
    LinkedList<String> list = new LinkedList<String>();

    public static UploadableLog getInstance() {
        return instance;
    }

    /**
     * Lines added to the old instance stay with it; getInstance then returns the new one.
     */
    public static void setInstance(UploadableLog instance_) {
        instance = instance_;
    }

    public String getText() {
        StringBuilder sb = new StringBuilder();
        int n=0;
        for (Object next : list) {
            // Numbering starts at 0, so two entries render as "0)first\n1)second\n".
            sb.append(n++).append(")").append(next).append("\n");
        }
        return sb.toString();
    }

    public void addText(String s) {
        list.addLast(s);
    }
}
