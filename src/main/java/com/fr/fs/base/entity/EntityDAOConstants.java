/*
 * Declares, for each stored entity, the table mapping that ties every Java field to a column name,
 * SQL type and size, along with field and column strings that other code shares. Each entity has
 * its own static nested holder, so a holder's TABLE_MAPPER is built only when that holder is first
 * used. Role privilege tables point back to CustomRole or CompanyRole through many-to-one foreign
 * mappers. The one-to-many relation mappers in the CONSTANTS holders and in USER name those same
 * columns to reach the rows from the other side. Within a holder, a relation mapper must be
 * declared before the TABLE_MAPPER that lists it.
 */
package com.fr.fs.base.entity;

import java.sql.Types;

import com.fr.data.core.db.tableObject.ColumnSize;
import com.fr.data.dao.CommonFieldColumnMapper;
import com.fr.data.dao.FieldColumnMapper;
import com.fr.data.dao.MToMRelationFCMapper;
import com.fr.data.dao.MToMToMRelationFCMapper;
import com.fr.data.dao.MToOForeignFCMapper;
import com.fr.data.dao.OToMRelationFCMapper;
import com.fr.data.dao.ObjectTableMapper;
import com.fr.data.dao.PrimaryKeyFCMapper;
import com.fr.data.dao.RelationFCMapper;
import com.fr.fs.FSHelper;
import com.fr.fs.datainit.CompanyRoleDataInitJob;
import com.fr.fs.datainit.PlatformManageModuleDataInitJob;

/**
 * Contains only nested static holders and no instance state. Java initializes each nested class on
 * its own, so reading one holder does not build the mappers of the others.
 */
public class EntityDAOConstants {

    public static class USERENTRYNOTIFICATION{
        /**
         * Every mapper here begins with a BIGINT id primary key. The name groups that follow the
         * column array use column names, and here a single group pairs username with entryid.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(UserEntryNotification.class,
                new FieldColumnMapper[]{
                    new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                    new CommonFieldColumnMapper("username", Types.VARCHAR, new ColumnSize(255), false),
                    new CommonFieldColumnMapper("entryid", Types.VARCHAR, new ColumnSize(255), false)},
                new String[][]{{"username","entryid"}});
    }
    public static class MODULE {
        /**
         * Shared so that other code uses the same field string that is registered below; changing
         * it changes both at once.
         */
        public static final String FIELD_NAME_PID = "parentId";
        /**
         * Unlike most tables, this one passes a data-initialization job singleton as its last
         * argument. Its only name group holds name alone.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(PlatformManageModule.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new CommonFieldColumnMapper(FIELD_NAME_PID, Types.BIGINT, new ColumnSize(10), false),
                        new CommonFieldColumnMapper("name", Types.VARCHAR, new ColumnSize(63), false),
                        new CommonFieldColumnMapper("description", Types.VARCHAR, new ColumnSize(255)),
                        new CommonFieldColumnMapper("priority", Types.INTEGER, new ColumnSize(10), true)
                }, new String[][]{{"name"}}, PlatformManageModuleDataInitJob.getInstance());
    }

    public static class LOGINUSER {
        /**
         * Shared field name for the login user, used both in the mapper and in the name group
         * below, so the two stay in step.
         */
        public static final String FIELD_NAME_NAME = "username";
        /**
         * This username column is sized 20, narrower than the 60 used by USER's username column,
         * so a value copied from there must fit the smaller width.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(LoginUser.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new CommonFieldColumnMapper(FIELD_NAME_NAME, Types.VARCHAR, new ColumnSize(20), false),
                        new CommonFieldColumnMapper("loginType", Types.INTEGER, new ColumnSize(8)),
                }, new String[][]{{FIELD_NAME_NAME}});
    }
    /**
     * Holds field names shared by HOMEPAGE and by the two home-page privilege mappers. These are
     * compile-time constants, so every use is fixed at compile time.
     */
    public static class HOMEPAGECONSTANTS {
        public static final String FIELD_NAME_NAME = "name";
        public static final String FIELD_NAME_HOMEPAGEID = "homepageid";
    }

    public static class HOMEPAGE {
            /**
             * The strings url, url4Pad and url4Phone must match the HomePage field names; HomePage
             * repeats the last two in its URL4PAD and URL4PHONE constants. The last argument is 0
             * rather than an init job.
             */
            public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(HomePage.class,
                    new FieldColumnMapper[]{
                            new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                            new CommonFieldColumnMapper(HOMEPAGECONSTANTS.FIELD_NAME_NAME, Types.VARCHAR, new ColumnSize(63), false),
                            new CommonFieldColumnMapper("url", Types.VARCHAR, new ColumnSize(255), false),
                            new CommonFieldColumnMapper("url4Pad", Types.VARCHAR, new ColumnSize(255), false),
                            new CommonFieldColumnMapper("url4Phone", Types.VARCHAR, new ColumnSize(255), false),
                            new CommonFieldColumnMapper("description", Types.VARCHAR, new ColumnSize(255)),
                            new CommonFieldColumnMapper("sortindex", Types.BIGINT, new ColumnSize(10), true)
                    }, new String[][]{{HOMEPAGECONSTANTS.FIELD_NAME_NAME}}, 0);
    }

    public static class CUSTOMROLEHOMEPAGEPRIVILEGE {
        /**
         * These CommonFieldColumnMapper calls name the column explicitly, with the same spelling
         * as the field. The foreign mapper links the roleid column to CustomRole.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CustomRoleHomePagePrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleid",Types.BIGINT, "roleid", new ColumnSize(10), false, CustomRole.class, true),
                        new CommonFieldColumnMapper(HOMEPAGECONSTANTS.FIELD_NAME_HOMEPAGEID, Types.BIGINT, "homepageid",new ColumnSize(10), false),
                        new CommonFieldColumnMapper("view", Types.BIGINT, "view",new ColumnSize(10), false)
                }, new String[][]{{"roleid",HOMEPAGECONSTANTS.FIELD_NAME_HOMEPAGEID}}, 0);
    }

    public static class COMPANYROLEHOMEPAGEPRIVILEGE {
        /**
         * Mirrors the custom-role home-page mapping field for field; only the foreign target
         * differs, CompanyRole instead of CustomRole.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CompanyRoleHomePagePrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleid",Types.BIGINT, "roleid", new ColumnSize(10), false, CompanyRole.class, true),
                        new CommonFieldColumnMapper(HOMEPAGECONSTANTS.FIELD_NAME_HOMEPAGEID, Types.BIGINT, "homepageid",new ColumnSize(10), false),
                        new CommonFieldColumnMapper("view", Types.BIGINT, "view",new ColumnSize(10), false)
                }, new String[][]{{"roleid", HOMEPAGECONSTANTS.FIELD_NAME_HOMEPAGEID}}, 0);
    }

    public static class CUSTOMROLEESPRIVILEGE {
        /**
         * The foreign field is spelled roleId but its column is roleid, and the name group uses
         * the column spelling roleid together with type and entryid.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CustomRoleESPrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleId", Types.BIGINT, "roleid", new ColumnSize(10), false, CustomRole.class, true),
                        new CommonFieldColumnMapper("type", Types.INTEGER, new ColumnSize(4), false),
                        new CommonFieldColumnMapper("entryid", Types.BIGINT, "entryid",new ColumnSize(10), false),
                }, new String[][]{{"roleid", "type", "entryid"}}, 0);
    }

    public static class COMPANYROLEESPRIVILEGE {
        /**
         * Has the same columns and name group as CUSTOMROLEESPRIVILEGE; only the foreign target
         * differs, CompanyRole instead of CustomRole.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CompanyRoleESPrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleId", Types.BIGINT, "roleid", new ColumnSize(10), false, CompanyRole.class, true),
                        new CommonFieldColumnMapper("type", Types.INTEGER, new ColumnSize(4), false),
                        new CommonFieldColumnMapper("entryid", Types.BIGINT, "entryid",new ColumnSize(10), false),
                }, new String[][]{{"roleid", "type", "entryid"}}, 0);
    }

    public static class CUSTOMROLEMODULEPRIVILEGE {
        /**
         * Adds view and authorized BIGINT columns to the role and module pair that makes up the
         * name group.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CustomRoleModulePrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleid",Types.BIGINT, "roleid", new ColumnSize(10), false, CustomRole.class, true),
                        new CommonFieldColumnMapper("moduleid", Types.BIGINT, "moduleid",new ColumnSize(10), false),
                        new CommonFieldColumnMapper("view", Types.BIGINT, "view",new ColumnSize(10), false),
                        new CommonFieldColumnMapper("authorized", Types.BIGINT, "authorized",new ColumnSize(10), false)
                }, new String[][]{{"roleid", "moduleid"}}, 0);
    }

    public static class COMPANYROLEMODULEPRIVILEGE {
        /**
         * Company-role copy of the module privilege mapping; only the foreign target class
         * differs.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CompanyRoleModulePrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleid", Types.BIGINT, "roleid", new ColumnSize(10), false, CompanyRole.class, true),
                        new CommonFieldColumnMapper("moduleid", Types.BIGINT, "moduleid", new ColumnSize(10), false),
                        new CommonFieldColumnMapper("view", Types.BIGINT, "view",new ColumnSize(10), false),
                        new CommonFieldColumnMapper("authorized", Types.BIGINT, "authorized",new ColumnSize(10), false)
                }, new String[][]{{"roleid", "moduleid"}}, 0);
    }

    public static class CUSTOMROLEDEPANDCROLEPRIVILEGE {
        /**
         * The name group covers the role, type and deporcroleid columns; deporcroleid is stored as
         * a single BIGINT column beside the type column.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CustomRoleDepAndCRolePrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleid",Types.BIGINT, "roleid", new ColumnSize(10), false, CustomRole.class, true),
                        new CommonFieldColumnMapper("type", Types.INTEGER, new ColumnSize(4), false),
                        new CommonFieldColumnMapper("deporcroleid", Types.BIGINT, "deporcroleid",new ColumnSize(10), false)
                }, new String[][]{{"roleid", "type", "deporcroleid"}}, 0);
    }

    /**
     * The mapping mirrors the custom-role version, with CompanyRole as the foreign target.
     */
    public static class COMPANYROLEDEPANDCROLEPRIVILEGE {
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CompanyRoleDepAndCRolePrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleid", Types.BIGINT, "roleid", new ColumnSize(10), false, CompanyRole.class, true),
                        new CommonFieldColumnMapper("type", Types.INTEGER, new ColumnSize(4), false),
                        new CommonFieldColumnMapper("deporcroleid", Types.BIGINT, "deporcroleid",new ColumnSize(10), false)
                }, new String[][]{{"roleid", "type", "deporcroleid"}}, 0);
    }

    public static class CUSTOMROLEENTRYPRIVILEGE {
        /**
         * Entry privileges carry three BIGINT columns, view, authorized and edit.
         * CUSTOMROLECONSTANTS.RELATION_ENTRY reaches these rows through the roleid column declared
         * here.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CustomRoleEntryPrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleId", Types.BIGINT, "roleid", new ColumnSize(10), false, CustomRole.class, true),
                        new CommonFieldColumnMapper("type", Types.INTEGER, new ColumnSize(4), false),
                        new CommonFieldColumnMapper("entryid", Types.BIGINT, "entryid", new ColumnSize(10), false),
                        new CommonFieldColumnMapper("view", Types.BIGINT, "view",new ColumnSize(10), false),
                        new CommonFieldColumnMapper("authorized", Types.BIGINT, "authorized",new ColumnSize(10), false),
                        new CommonFieldColumnMapper("edit", Types.BIGINT, "edit",new ColumnSize(10), false)
                }, new String[][]{{"roleid", "type", "entryid"}}, 0);
    }

    public static class CUSTOMROLE {
        /**
         * The column list comes from FSHelper rather than being written out here. The only name
         * group names rolename.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CustomRole.class,
                FSHelper.getCustomFieldColumnMapper(), new String[][]{{"rolename"}});
    }

    public static class CUSTOMROLECONSTANTS {
        /**
         * These relation mappers are kept outside CUSTOMROLE's TABLE_MAPPER, unlike USER's, so
         * they are built only when this holder is first used.
         */
        public static final RelationFCMapper RELATION_MODULE = new MToMRelationFCMapper("modulePrivileges", PlatformManageModule.class);
        /**
         * The roleid string names the column in CUSTOMROLEENTRYPRIVILEGE that holds the owning
         * role, and it must keep matching that column's spelling.
         */
        public static final RelationFCMapper RELATION_ENTRY = new OToMRelationFCMapper("entryPrivileges", CustomRoleEntryPrivilege.class, "roleid");
        public static final RelationFCMapper RELATION_USER = new MToMRelationFCMapper("users", User.class);
    }
    public static class CUSTOMROLEDATACONNECTIONPRIVILEGE {
        /**
         * Here both the field and the column are spelled roleId, so the name group uses roleId,
         * unlike the entry tables whose column is roleid.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CustomRoleDataConnectionPrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleId", Types.BIGINT, "roleId", new ColumnSize(10), false, CustomRole.class, true),
                        new CommonFieldColumnMapper("name", Types.VARCHAR, new ColumnSize(255), false),
                        new CommonFieldColumnMapper("view", Types.BIGINT, new ColumnSize(10), false)
                }, new String[][]{{"roleId", "name"}});
    }
    public static class COMPANYROLEDATACONNECTIONPRIVILEGE{
        /**
         * Company-role copy of the data-connection privilege mapping, with the same roleId
         * spelling for both field and column.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CompanyRoleDataConnectionPrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleId", Types.BIGINT, "roleId", new ColumnSize(10), false, CompanyRole.class, true),
                        new CommonFieldColumnMapper("name", Types.VARCHAR, new ColumnSize(255), false),
                        new CommonFieldColumnMapper("view", Types.BIGINT, new ColumnSize(10), false)
                }, new String[][]{{"roleId", "name"}});
    }

    public static class CUSTOMROLETEMPLATEPRIVILEGE {
        /**
         * Template privileges are grouped by role and template path; the path column holds up to
         * 255 characters, and page, write and design are BIGINT columns.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CustomRoleTemplatePrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleId", Types.BIGINT, "roleId", new ColumnSize(10), false, CustomRole.class, true),
                        new CommonFieldColumnMapper("path", Types.VARCHAR, new ColumnSize(255), false),
                        new CommonFieldColumnMapper("page", Types.BIGINT, new ColumnSize(10), false),
                        new CommonFieldColumnMapper("write", Types.BIGINT, new ColumnSize(10), false),
                        new CommonFieldColumnMapper("design", Types.BIGINT, new ColumnSize(10), false)
                }, new String[][]{{"roleId", "path"}});
    }

    public static class COMPANYROLETEMPLATEPRIVILEGE{
        /**
         * Company-role copy of the template privilege mapping; only the foreign target class
         * differs.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CompanyRoleTemplatePrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleId", Types.BIGINT, "roleId", new ColumnSize(10), false, CompanyRole.class, true),
                        new CommonFieldColumnMapper("path", Types.VARCHAR, new ColumnSize(255), false),
                        new CommonFieldColumnMapper("page", Types.BIGINT, new ColumnSize(10), false),
                        new CommonFieldColumnMapper("write", Types.BIGINT, new ColumnSize(10), false),
                        new CommonFieldColumnMapper("design", Types.BIGINT, new ColumnSize(10), false)
                }, new String[][]{{"roleId", "path"}});
    }

    public static class COMPANYROLEENTRYPRIVILEGE {
        /**
         * Same layout as CUSTOMROLEENTRYPRIVILEGE. COMPANYROLECONSTANTS.RELATION_ENTRY depends on
         * its roleid column spelling.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CompanyRoleEntryPrivilege.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper("roleId", Types.BIGINT, "roleid", new ColumnSize(10), false, CompanyRole.class, true),
                        new CommonFieldColumnMapper("type", Types.INTEGER, new ColumnSize(4), false),
                        new CommonFieldColumnMapper("entryid", Types.BIGINT, "entryid", new ColumnSize(10), false),
                        new CommonFieldColumnMapper("view", Types.BIGINT, "view",new ColumnSize(10), false),
                        new CommonFieldColumnMapper("authorized", Types.BIGINT, "authorized",new ColumnSize(10), false),
                        new CommonFieldColumnMapper("edit", Types.BIGINT, "edit",new ColumnSize(10), false)
                }, new String[][]{{"roleid", "type", "entryid"}}, 0);
    }

    public static class COMPANYROLE {
        /**
         * The columns come from FSHelper. The name group pairs postid with departmentid, and, as
         * with MODULE, a CompanyRoleDataInitJob singleton is passed in.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(CompanyRole.class,
                FSHelper.getCompanyFieldColumnMapper(), new String[][]{{"postid", "departmentid"}}, CompanyRoleDataInitJob.getInstance());
    }

    public static class COMPANYROLECONSTANTS {
        /**
         * The field spellings departmentId and postId differ in case from the postid and
         * departmentid column names in COMPANYROLE's name group.
         */
        public static final String FIELD_DEPARTMENT = "departmentId";
        public static final String FIELD_POST = "postId";
        public static final RelationFCMapper RELATION_MODULE = new MToMRelationFCMapper("modulePrivileges", PlatformManageModule.class);
        public static final RelationFCMapper RELATION_ENTRY = new OToMRelationFCMapper("entryPrivileges", CompanyRoleEntryPrivilege.class, "roleid");
    }

    public static class FAVORITENODE {
        /**
         * The column and field for the owning user differ only in case. USER.RELATION_FAVORITENODE
         * repeats the column spelling userid as a literal, so the two must change together.
         */
        public static final String COLUMN_USERID = "userid";
        public static final String FIELD_USERID = "userId";
        public static final String FIELD_TYPE = "type";
        public static final String FIELD_ENTRYID = "entryid";
        /**
         * The only mapper here built without any name-group argument.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(FavoriteNode.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new MToOForeignFCMapper(FIELD_USERID, Types.BIGINT, COLUMN_USERID, new ColumnSize(10), false, User.class, true),
                        new CommonFieldColumnMapper(FIELD_TYPE, Types.INTEGER, new ColumnSize(4), false),
                        new CommonFieldColumnMapper(FIELD_ENTRYID, Types.BIGINT, "entryid", new ColumnSize(10), false)
                });
    }

    public static class POST {
        public static final String FIELD_NAME_NAME = "postname";
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(Post.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new CommonFieldColumnMapper(FIELD_NAME_NAME, Types.VARCHAR, new ColumnSize(63), false),
                        new CommonFieldColumnMapper("description", Types.VARCHAR, new ColumnSize(255))
                }, new String[][]{{FIELD_NAME_NAME}});
    }

    public static class DEPARTMENT {
        /**
         * Declared before TABLE_MAPPER because static fields are initialized in textual order; if
         * it were placed after, the array below would capture null.
         */
        public static final MToMToMRelationFCMapper USER_POST_RELATION_MAPPER = new MToMToMRelationFCMapper("userAndPosts", User.class, Post.class);
        public static final String FIELD_NAME_PID = "pid";
        public static final String FIELD_NAME_NAME = "name";
        /**
         * The cast tells the compiler which constructor overload receives the null name-group
         * argument. The pid column is also named explicitly.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(Department.class,
                new FieldColumnMapper[] {
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new CommonFieldColumnMapper(FIELD_NAME_PID, Types.BIGINT, "pid", new ColumnSize(10), false),
                        new CommonFieldColumnMapper(FIELD_NAME_NAME, Types.VARCHAR, new ColumnSize(63), false),
                        new CommonFieldColumnMapper("description", Types.VARCHAR, new ColumnSize(255)),
                        USER_POST_RELATION_MAPPER
                }, (String[][]) null);
    }

    public static class USER {
        /**
         * Declared ahead of TABLE_MAPPER, like the two relations below, so the array receives
         * built mappers instead of null.
         */
        public static final RelationFCMapper RELATION_ROLE = new MToMRelationFCMapper("roles", CustomRole.class);
        /**
         * A three-way link over User, Department and Post, the same trio that
         * DEPARTMENT.USER_POST_RELATION_MAPPER maps from the department side.
         */
        public static final RelationFCMapper RELATION_JOB = new MToMToMRelationFCMapper("jobs", Department.class, Post.class);
        /**
         * The userid string must equal FAVORITENODE.COLUMN_USERID, the column through which
         * favorite rows point to their user.
         */
        public static final RelationFCMapper RELATION_FAVORITENODE = new OToMRelationFCMapper("favoriteNodeSet", FavoriteNode.class, "userid");
        /**
         * Relation mappers sit in the same array as the plain columns. The name group names
         * username.
         */
        public static final ObjectTableMapper TABLE_MAPPER = new ObjectTableMapper(User.class,
                new FieldColumnMapper[]{
                        new PrimaryKeyFCMapper("id", Types.BIGINT, new ColumnSize(10)),
                        new CommonFieldColumnMapper("username", Types.VARCHAR, new ColumnSize(60), false),
                        new CommonFieldColumnMapper("password", Types.VARCHAR, new ColumnSize(255), false),
                        new CommonFieldColumnMapper("realname", Types.VARCHAR, new ColumnSize(60), false),
                        new CommonFieldColumnMapper("mobile", Types.VARCHAR, new ColumnSize(20)),
                        new CommonFieldColumnMapper("email", Types.VARCHAR, new ColumnSize(127)),
                        RELATION_ROLE, RELATION_JOB, RELATION_FAVORITENODE
                }, new String[][]{{"username"}});
    }

}
