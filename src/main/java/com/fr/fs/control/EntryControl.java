package com.fr.fs.control;

import com.fr.fs.cache.EntryTreeFolderNode;

/**
 * 目录入口
 */
public class EntryControl {
    private static EntryControl SC = new EntryControl();

    public static EntryControl getInstance() {
        return SC;
    }

    private EntryControl() {
    }

    /**
     * @param id 目录id, -1为根目录
     */
    public EntryTreeFolderNode getFolderNode(long id) {
        return new EntryTreeFolderNode(id);
    }
}
