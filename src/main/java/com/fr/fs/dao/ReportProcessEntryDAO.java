/*
 * Serves as the single shared DAO for report process entries, created once in a static field
 * behind a private constructor. Each operation opens a fresh session through EntryDAO's
 * createSession, then saves, loads or lists ReportProcessEntry objects. getEntryClass and
 * getEntryType give EntryDAO the class and type it works with.
 */
package com.fr.fs.dao;

import com.fr.data.dao.DAOException;
import com.fr.fs.web.platform.entry.ReportProcessEntry;

import java.util.List;

/**
 * 报表任务入口DAO。
 */
public class ReportProcessEntryDAO extends EntryDAO{
    private static final ReportProcessEntryDAO SC = new ReportProcessEntryDAO();

    public static ReportProcessEntryDAO getInstance(){
        return SC;
    }

    private ReportProcessEntryDAO(){

    }

    public void save(ReportProcessEntry entry) throws Exception {
        createSession().save(entry);
    }

    public boolean saveOrUpdate(ReportProcessEntry entry) throws Exception{
        return createSession().saveOrUpdate(entry);
    }

    public boolean delete(ReportProcessEntry entry) throws Exception{
        long id = entry.getId();
        // A negative id marks an entry that was never stored, so delete throws DAOException
        // instead of calling deleteByID. Ids of zero and above go straight to deleteByID.
        if (id < 0) {
            throw new DAOException("The object is not a persistent Object. Can not find a right id.");
        }
        return deleteByID(id);
    }

    public ReportProcessEntry findByID(long id) throws Exception{
        return (ReportProcessEntry)createSession().load(ReportProcessEntry.class, id);
    }

    public List<ReportProcessEntry> listAllReportProcessEntry() throws Exception{
        return createSession().list(ReportProcessEntry.class);
    }

    public List<ReportProcessEntry> findReportProcessEntryByProcessType(long processType) throws Exception{
        // Lists every entry whose processType field equals the given value.
        return createSession().listByFieldValue(ReportProcessEntry.class, "processType", processType);
    }

    @Override
    protected Class getEntryClass() {
        return ReportProcessEntry.class;
    }

    @Override
    protected int getEntryType() {
        return ReportProcessEntry.TYPE;
    }
}
