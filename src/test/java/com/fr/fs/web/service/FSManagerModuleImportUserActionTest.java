package com.fr.fs.web.service;

import com.fr.base.FRContext;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.DepartmentControl;
import com.fr.fs.control.PostControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.hsqldb.HSQLDBDAOControl;
import com.fr.fs.web.NoPrivilegeException;
import com.fr.general.Inter;
import com.fr.json.JSONObject;
import com.fr.privilege.session.PrivilegeInfoSessionMananger;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * cmd importUser of op=fs_manager: users of a server table data into the platform database.
 */
public class FSManagerModuleImportUserActionTest {
    private static final String RES = "{\"dsName\":\"staff\",\"userName\":0,\"password\":1,\"name\":2,\"department\":3,\"post\":4,\"role\":5,\"encrypt\":0}";

    @Before
    public void setUp() throws Exception {
        File env = Files.createTempDirectory("fs-import").toFile();
        File resources = new File(env, "resources");
        resources.mkdirs();
        String url = "jdbc:hsqldb:mem:import" + System.nanoTime();
        write(new File(resources, "privilege.xml"), "<PrivilegeManager><RootManager name=\"admin\" password=\"pw\"/></PrivilegeManager>");
        write(new File(resources, "datasource.xml"), "<DatasourceManager><Connection name=\"hr\" driver=\"org.hsqldb.jdbc.JDBCDriver\" url=\""
                + url + "\" user=\"SA\" password=\"\"/><TableData name=\"staff\" connection=\"hr\">SELECT * FROM STAFF</TableData></DatasourceManager>");
        Connection conn = DriverManager.getConnection(url, "SA", "");
        conn.createStatement().execute("CREATE TABLE STAFF(NAME VARCHAR(20), PASSWORD VARCHAR(20), REALNAME VARCHAR(20), DEP VARCHAR(20),"
                + " POST VARCHAR(20), ROLE VARCHAR(20))");
        conn.createStatement().execute("INSERT INTO STAFF VALUES('ann', 'a1', 'Ann', 'Sales', 'Manager', 'auditor'),"
                + " ('bob', 'b1', 'Bob', 'Sales', 'Clerk', NULL), ('cid', 'c1', 'Cid', 'Support', 'Clerk', 'auditor')");
        FRContext.setCurrentEnv(env.getPath());
        Inter.registerLocaleFiles(new String[]{"com/fr/fs/locale/fs"});
    }

    @After
    public void tearDown() {
        // the user caches outlive the env
        FSConfig.getProviderInstance().clearCache();
    }

    private static User user(String name) throws Exception {
        return UserControl.getInstance().getUser(UserControl.getInstance().getUser(name));
    }

    @Test
    public void usersImportedDuplicatesReportedThenOverridden() throws Exception {
        UserControl.getInstance().addUser(new User("bob", "old", "Old Bob"));
        JSONObject answer = new JSONObject(call("admin", "res", RES));
        assertTrue(answer.getBoolean("hasDuplicated"));
        assertEquals("Duplicated user names: bob...(Total 1)", answer.getString("warnings"));
        assertEquals("Ann", user("ann").getRealname());
        assertEquals("Old Bob", user("bob").getRealname());
        assertEquals("SalesManager", UserControl.getInstance().getUserDP(user("ann").getId()));
        long sales = DepartmentControl.getInstance().getAllDepartmentInfo(false).getJSONObject(0).getLong("id");
        long clerk = PostControl.getInstance().getPostByName("Clerk").getId();
        assertEquals(1, CompanyRoleControl.getInstance().getJRole(sales, clerk).size());
        CustomRole auditor = CustomRoleControl.getInstance().findByCustomRoleName("auditor");
        assertEquals(2, CustomRoleControl.getInstance().getUsersID(auditor.getId()).size());

        assertEquals("{\"success\":true}", call("admin", "override", "true"));
        assertEquals("Bob", user("bob").getRealname());
        assertEquals("b1", user("bob").getPassword());
        assertEquals("SalesClerk", UserControl.getInstance().getUserDP(user("bob").getId()));
        assertEquals(3, UserControl.getInstance().findAllUser().size());
    }

    @Test
    public void unknownTableDataAndNoPrivilege() throws Exception {
        assertEquals("The data set cannot be found", new JSONObject(call("admin", "res", RES.replace("staff", "nope"))).getString("error"));
        UserControl.getInstance().addUser(new User("eve", "e", "Eve"));
        try {
            call("eve", "res", RES);
            fail();
        } catch (NoPrivilegeException e) {
            assertEquals(-1, UserControl.getInstance().getUser("ann"));
        }
    }

    @Test
    public void newEncryptionAskedThenUsersCleared() throws Exception {
        UserControl.getInstance().addUser(new User("zed", "z", "Zed"));
        // no real name column: imported with an empty real name
        String res = RES.replace("\"encrypt\":0", "\"encrypt\":2").replace("\"name\":2,", "");
        assertTrue(new JSONObject(call("admin", "res", res)).has("query"));
        assertTrue(UserControl.getInstance().getUser("zed") > 0);
        assertFalse(new JSONObject(call("admin", "res", res, "clearall", "true")).getBoolean("hasDuplicated"));
        assertEquals(-1, UserControl.getInstance().getUser("zed"));
        assertEquals(3, UserControl.getInstance().findAllUser().size());
        assertEquals("", user("ann").getRealname());
        assertEquals(2, HSQLDBDAOControl.getInstance().getPv().toJSONObject().getInt("encrypt"));
    }

    /**
     * op=fs_manager cmd=importUser with these parameters, logged in as user.
     */
    private static String call(String user, String... params) throws Exception {
        final Map<String, Object> values = new HashMap<String, Object>();
        for (int i = 0; i < params.length; i += 2) {
            values.put(params[i], params[i + 1]);
        }
        values.put("cmd", "importUser");
        final StringWriter body = new StringWriter();
        final PrintWriter writer = new PrintWriter(body);
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object p, Method m, Object[] args) {
                String name = m.getName();
                if (name.equals("setAttribute")) {
                    values.put("@" + args[0], args[1]);
                }
                return name.equals("getAttribute") ? values.get("@" + args[0]) : name.equals("getParameter") ? values.get(args[0])
                        : name.equals("getSession") ? p : name.equals("getWriter") ? writer : null;
            }
        };
        ClassLoader loader = FSManagerModuleImportUserActionTest.class.getClassLoader();
        Object req = Proxy.newProxyInstance(loader, new Class[]{HttpServletRequest.class, HttpSession.class}, handler);
        PrivilegeInfoSessionMananger.login((HttpSession) req, user, null);
        new FSManagerService().process((HttpServletRequest) req,
                (HttpServletResponse) Proxy.newProxyInstance(loader, new Class[]{HttpServletResponse.class}, handler), "fs_manager");
        writer.flush();
        return body.toString();
    }

    private static void write(File file, String text) throws Exception {
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }
}
