package util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows directories and the files whose names end in "." plus the given
 * extension, e.g. "xls" accepts "reqs.xls".
 */
public class Filter extends FileFilter {

    private String extension;

    public Filter(String extension) {
        this.extension = extension;
    }

    public boolean accept(File file) {
        return file.isDirectory() || file.getName().endsWith("." + extension);
    }

    public String getDescription() {
        return extension.toUpperCase() + " files (*." + extension + ")";
    }
}
