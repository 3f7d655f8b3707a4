package app.downloads.list;

import app.download3.InfoAndPieces;

public class DownloadItem extends InfoAndPieces {
    /**
     * Shares the same info and pieces references rather than copying them.
     */
    public DownloadItem(InfoAndPieces item) {
        info = item.info;
        pieces = item.pieces;
    }

    /**
     * Compares only info.id, so two wrappers of one download are equal even when progress or
     * pieces differ.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof DownloadItem)) {
            return false;
        }

        if (object == this) {
            return true;
        }

        return info.id.equals(((DownloadItem) object).info.id);
    }
}
