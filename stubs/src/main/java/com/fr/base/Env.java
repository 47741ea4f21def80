/*
 * Stand-in for the report engine's com.fr.base.Env: the env folder on disk; its settings files
 * live in resources/.
 */
package com.fr.base;

import com.fr.file.filetree.FileNode;
import com.fr.stable.StableUtils;
import com.fr.stable.file.RemoteXMLFileManagerProvider;
import com.fr.stable.xml.XMLPrintWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;

public class Env {

    private static final String RESOURCES = "resources";

    private final String path;

    public Env(String path) {
        this.path = new File(path).getAbsolutePath();
    }

    public String getPath() {
        return path;
    }

    /**
     * resources/fileName of the env, or null when there is no such file.
     */
    public InputStream readResource(String fileName) throws Exception {
        File file = new File(StableUtils.pathJoin(new String[]{path, RESOURCES, fileName}));
        return file.isFile() ? new FileInputStream(file) : null;
    }

    /**
     * Writes the manager's XML to resources/fileName() of the env.
     */
    public boolean writeResource(RemoteXMLFileManagerProvider manager) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        XMLPrintWriter writer = XMLPrintWriter.create(new OutputStreamWriter(bytes, "UTF-8"));
        manager.writeXML(writer);
        writer.close();
        File file = new File(StableUtils.pathJoin(new String[]{path, RESOURCES, manager.fileName()}));
        StableUtils.mkdirs(file.getParentFile());
        OutputStream out = new FileOutputStream(file);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        return true;
    }

    /**
     * The files and folders in dirPath (relative to the env folder); none when it is not a folder.
     */
    public FileNode[] listFile(String dirPath) throws Exception {
        File[] files = new File(StableUtils.pathJoin(new String[]{path, dirPath})).listFiles();
        if (files == null) {
            return new FileNode[0];
        }
        FileNode[] nodes = new FileNode[files.length];
        for (int i = 0; i < files.length; i++) {
            nodes[i] = new FileNode(StableUtils.pathJoin(new String[]{dirPath, files[i].getName()}), files[i].isDirectory());
        }
        return nodes;
    }

    /**
     * The content of the file at filePath, relative to folder dir of the env (null: the env
     * folder itself), or null when there is no such file.
     */
    public InputStream readBean(String filePath, String dir) throws Exception {
        File file = new File(StableUtils.pathJoin(new String[]{path, dir, filePath}));
        return file.isFile() ? new ByteArrayInputStream(Files.readAllBytes(file.toPath())) : null;
    }
}
