package EvriVex;

import java.io.File;
import java.util.ArrayList;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that accepts folders and files with one of the given extensions, ignoring
 * case. Its description lists the extensions after the text given.
 */
public class ExampleFileFilter extends FileFilter {
    ArrayList<String> extensions = new ArrayList<String>();
    String description = "";

    public void addExtension(String extension) {
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }

    public String getDescription() {
        StringBuilder list = new StringBuilder();
        for (String extension : extensions) {
            list.append(list.length() == 0 ? "" : ", ").append("*.").append(extension);
        }
        return description + " (" + list + ")";
    }
}
