/*
 * Builds a "redact=" filter string from the redact list file's absolute path.
 */
package com.peldadex.xmffmpeglib.filters;

import java.io.File;

public class RedactVideoFilter extends VideoFilter {
    private File fileRedactList;

    public RedactVideoFilter(File fileRedactList) {
        this.fileRedactList = fileRedactList;
    }

    @Override
    public String getFilterString() {
        // A null file yields an empty string instead of a bare "redact=" prefix.
        return this.fileRedactList != null ? "redact=" + this.fileRedactList.getAbsolutePath() : "";
    }
}
