package com.fr.fs;

import com.fr.base.FRContext;
import com.fr.fs.control.UserDataControl;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl.ColumnColumn;
import com.fr.fs.fun.FSConfigCompatibleProcessor;
import com.fr.fs.fun.PlateProvider;
import com.fr.stable.bridge.StableFactory;
import com.fr.stable.fun.Service;
import com.fr.stable.fun.impl.NoSessionIDService;
import com.fr.stable.xml.XMLableReader;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import static org.junit.Assert.*;

/**
 * Providers named in platform.xml are used; plates start through PlateFactory and release.
 */
public class PlateFactoryTest {

    private File env;

    @Before
    public void setUp() throws Exception {
        env = new File(System.getProperty("java.io.tmpdir"), "fs-plate-test-" + System.nanoTime());
        write("platform.xml", "<PlatformManager>"
                + "<PlateProvider class=\"" + TestPlateProvider.class.getName() + "\"/>"
                + "<FSConfigCompatibleProcessor class=\"" + Compatible.class.getName() + "\"/>"
                + "</PlatformManager>");
        FRContext.setCurrentEnv(env.getPath());
        Compatible.calls = "";
    }

    private void write(String name, String xml) throws Exception {
        File resources = new File(env, "resources");
        resources.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(resources, name));
        out.write(xml.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void platesStartAndRelease() throws Exception {
        FSModule module = new FSModule();
        module.startFinish();
        List<String> modules = PlateFactory.supportModules();
        assertTrue(modules.contains("test"));
        assertTrue(modules.contains("fsconfigprocess"));
        assertTrue(modules.contains("mobile"));
        assertFalse(modules.contains("bi"));
        assertFalse(modules.contains("schedule"));
        assertTrue(TestPlate.started);
        assertTrue(Arrays.asList(StableFactory.getServices()).contains(TestPlate.SERVICE));
        assertEquals("entryid", PlateFactory.getTableDataColumnsByName("test")[0].getName());
        assertEquals(0, PlateFactory.getTableDataColumnsByName("bi").length);
        assertNull(PlateFactory.getRelationFCMapper4Company("bi"));
        assertEquals(Long.valueOf(5), PlateFactory.createPrivilegeObject4Plate(5, "test"));

        module.stop();
        assertTrue(TestPlate.released);
        assertTrue(PlateFactory.supportModules().isEmpty());
    }

    @Test
    public void compatibleProcessorReadsAndSetsControl() throws Exception {
        write("fsconfig.xml", "<fsconfig useFS=\"true\" mobileDeviceBinding=\"false\"/>");
        FSConfig.release();
        FSConfig config = FSConfig.getInstance();
        assertTrue(config.isUseFS());
        assertTrue(config.isMobileDeviceBinding());
        File file = new File(env, "resources/fsconfig.xml");
        long modified = file.lastModified();
        assertTrue(config.setControl(HSQLDBDAOControl.getInstance()));
        assertEquals("attr,set,", Compatible.calls);
        assertEquals(modified, file.lastModified());
    }

    public static class TestPlateProvider implements PlateProvider {
        public String mark() {
            return "test";
        }

        public Class<? extends DefaultPlate> classForPlate() {
            return TestPlate.class;
        }
    }

    public static class TestPlate extends DefaultPlate {
        static final Service SERVICE = new NoSessionIDService() {
            public String actionOP() {
                return "test_plate";
            }

            public void process(HttpServletRequest req, HttpServletResponse res, String op) {
            }
        };
        static boolean started;
        static boolean released;

        public void initData() {
            started = true;
        }

        public Service[] service4Register() {
            return new Service[]{SERVICE};
        }

        public void release() {
            released = true;
        }

        public ColumnColumn[] getTableDataColumns() {
            return new ColumnColumn[]{new ColumnColumn("entryid", String.class)};
        }

        public Object createPrivilegeObject(long entryId) {
            return Long.valueOf(entryId);
        }
    }

    public static class Compatible implements FSConfigCompatibleProcessor {
        static String calls;

        public void compatibleFSConfigAttr(XMLableReader reader, FSConfig config) {
            calls += "attr,";
            config.setMobileDeviceBinding(true);
        }

        public void compatibleFSConfigChildNode(XMLableReader reader, String tagName, FSConfig config) {
        }

        public void compatibleWithDataControl(UserDataControl control, XMLableReader reader) {
        }

        public void compatibleControlSet() {
            calls += "set,";
        }
    }
}
