package com.fr.schedule.output;

import com.fr.base.FRContext;
import com.fr.fs.base.entity.CompanyRole;
import com.fr.fs.base.entity.CustomRole;
import com.fr.fs.base.entity.Department;
import com.fr.fs.base.entity.Post;
import com.fr.fs.base.entity.User;
import com.fr.fs.control.CompanyRoleControl;
import com.fr.fs.control.CustomRoleControl;
import com.fr.fs.control.DepartmentControl;
import com.fr.fs.control.PostControl;
import com.fr.fs.control.UserControl;
import com.fr.fs.fun.FileSenderProcessor;
import com.fr.fs.schedule.ScheduleContext;
import com.fr.json.JSONObject;
import com.fr.report.utils.ReportDelimiter;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * EmailNotification configured from JSON, stored through ScheduleContext and sent to GreenMail.
 */
public class EmailNotificationTest {
    private static GreenMail greenMail;
    private static File pdf;
    private static File png;

    @BeforeClass
    public static void setUp() throws Exception {
        greenMail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        greenMail.start();
        File env = Files.createTempDirectory("fs-email").toFile();
        new File(env, "resources").mkdirs();
        write(new File(env, "resources/config.xml"), "<ConfigManager><EmailManager host=\"127.0.0.1\" port=\""
                + greenMail.getSmtp().getPort() + "\" from=\"reports@fs.test\"/></ConfigManager>");
        write(new File(env, "resources/platform.xml"), "<PlatformManager><FileSenderProcessor class=\""
                + PngOnly.class.getName() + "\"/></PlatformManager>");
        FRContext.setCurrentEnv(env.getPath());
        pdf = new File(env, "report.pdf");
        write(pdf, "%PDF-1.4");
        png = new File(env, "chart.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
    }

    @AfterClass
    public static void tearDown() {
        greenMail.stop();
    }

    @Before
    public void purge() throws Exception {
        greenMail.purgeEmailFromAllMailboxes();
    }

    @Test
    public void configuredFromJSONAndStored() throws Exception {
        EmailNotification en = (EmailNotification) new EmailNotification().analyzeJSON(config("a@fs.test", "[62a5][8868]"));
        assertEquals("\u62a5\u8868", en.getSubject());
        ScheduleContext.createDAOSession().save(en);
        JSONObject changed = config("b@fs.test", "weekly");
        changed.put("id", en.getId());
        EmailNotification loaded = (EmailNotification) new EmailNotification().analyzeJSON(changed);
        assertEquals(en.getId(), loaded.getId());
        assertEquals("b@fs.test", loaded.createJSONConfig().getString("toAddress"));
        assertEquals("weekly", loaded.createJSONConfig().getString("subject"));
    }

    @Test
    public void roleRecipientsEachOnceWithPreview() throws Exception {
        Department sales = new Department("Sales", "", -1);
        DepartmentControl.getInstance().addDepartment(sales);
        Post manager = new Post("Manager", "");
        PostControl.getInstance().addPost(manager);
        CompanyRole salesManager = new CompanyRole(manager.getId(), sales.getId(), "");
        CompanyRoleControl.getInstance().addCompanyRole(salesManager);
        CustomRole readers = new CustomRole("readers", "");
        CustomRoleControl.getInstance().addCustomRole(readers);
        long ann = user("ann", "ann@fs.test");
        long bob = user("bob", "bob@fs.test");
        long cat = user("cat", "cat@fs.test");
        user("dan", "dan@fs.test");
        UserControl.getInstance().addDepartmentAndPost2User(ann, sales.getId(), manager.getId());
        UserControl.getInstance().addDepartmentAndPost2User(bob, sales.getId(), manager.getId());
        CustomRoleControl.getInstance().addUsers(readers.getId(), new long[]{bob, cat});

        String roles = ReportDelimiter.getUserAndRoleString(1, String.valueOf(salesManager.getId())) + ","
                + ReportDelimiter.getUserAndRoleString(2, String.valueOf(readers.getId()));
        EmailNotification en = new EmailNotification(roles, null, null, "Report", "See", Boolean.TRUE, true);
        en.doFileAction(en.getFilesToDealWith(new File[]{pdf, png}));

        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertEquals(3, mails.length);
        assertEquals("[ann@fs.test, bob@fs.test, cat@fs.test]", Arrays.toString(mails[0].getAllRecipients()));
        MimeMultipart content = (MimeMultipart) mails[0].getContent();
        Part preview = content.getBodyPart(1);
        assertEquals(Part.INLINE, preview.getDisposition());
        assertEquals("chart.png", preview.getFileName());
        // platform.xml's processor let only the PNG through
        assertEquals(3, content.getCount());
        assertEquals("chart.png", content.getBodyPart(2).getFileName());
    }

    @Test
    public void invalidAddressEndsInEmailExceptionValidOnesSent() throws Exception {
        EmailNotification en = new EmailNotification(" ", null, null, "s", "b", Boolean.FALSE, false);
        en.doFileAction(new File[]{pdf});
        assertEquals(0, greenMail.getReceivedMessages().length);

        en.setToAddress("x@fs.test,not an address,y@fs.test");
        try {
            en.doFileAction(new File[]{pdf});
            fail();
        } catch (EmailException e) {
            assertTrue(e.getMessage().contains("not an address"));
        }
        // one mail for the two valid ones, delivered to each
        MimeMessage[] mails = greenMail.getReceivedMessages();
        assertEquals(2, mails.length);
        assertEquals("[x@fs.test, y@fs.test]", Arrays.toString(mails[0].getAllRecipients()));
    }

    /**
     * The FileSenderProcessor that platform.xml names: drops all but PNG files.
     */
    public static class PngOnly implements FileSenderProcessor {
        public File[] filterFiles(File[] files) {
            List<File> pngs = new ArrayList<File>();
            for (File file : files) {
                if (file.getName().endsWith(".png")) {
                    pngs.add(file);
                }
            }
            return pngs.toArray(new File[pngs.size()]);
        }
    }

    private static JSONObject config(String to, String subject) throws Exception {
        return new JSONObject("{\"toAddress\":\"" + to + "\",\"ccAddress\":\"\",\"bccAddress\":\"\",\"subject\":\""
                + subject + "\",\"bodyContent\":\"hi\",\"canPreviewAttach\":false}");
    }

    private static long user(String name, String email) throws Exception {
        User user = new User(name, "pw", name);
        user.setEmail(email);
        UserControl.getInstance().addUser(user);
        return user.getId();
    }

    private static void write(File file, String text) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
