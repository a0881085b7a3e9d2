/*
 * Keeps one SQLite database per signed-in user, named from that user's id, and exposes it through
 * a lazily built singleton. The constructor opens the database and hands the same writable
 * connection to every table DAO. Opening lets SQLiteOpenHelper call onCreate for a new file, or
 * onUpgrade to walk an older schema forward to version 15. Public accessors forward to one or two
 * DAOs; most catch RuntimeException, log it through logError and return an empty list, null, an
 * empty string, 0, -1, false or true, so callers get a default instead of an error. close clears
 * the singleton, so the next getInstance opens a new helper and reads the user id again.
 */
package com.lanmelix.mobdoc.doc.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmelix.mobdoc.doc.app.AppManager;
import com.lanmelix.mobdoc.doc.bean.Attribute;
import com.lanmelix.mobdoc.doc.bean.Card;
import com.lanmelix.mobdoc.doc.bean.DrugPatient;
import com.lanmelix.mobdoc.doc.bean.ExtendedItem;
import com.lanmelix.mobdoc.doc.bean.GroupInfo;
import com.lanmelix.mobdoc.doc.bean.KeyValuePair;
import com.lanmelix.mobdoc.doc.bean.Moment;
import com.lanmelix.mobdoc.doc.bean.Patient;
import com.lanmelix.mobdoc.doc.bean.PatientGroup;
import com.lanmelix.mobdoc.doc.bean.PlanItem3;
import com.lanmelix.mobdoc.doc.bean.RecordEntry;
import com.lanmelix.mobdoc.doc.bean.ScheduleItem;
import com.lanmelix.mobdoc.doc.bean.SwipeItem;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-user SQLite helper that owns all table DAOs. Most accessors swallow
 * runtime errors, log them and return a neutral default.
 */
public class DbHelper extends SQLiteOpenHelper {

    /**
     * All fourteen DAO fields are assigned once, after getWritableDatabase returns, and share that
     * one connection. They are still null while onCreate or onUpgrade run inside that call, so
     * those callbacks must use only the static SQL builders and never these fields.
     */
    private KeyValueDao keyValueDao;
    private MessageDao messageDao;
    private ContactDao notificationDao;
    private SessionDao sessionDao;
    private ChatDao chatMessageDao;
    private ChatDao2 chatDao;
    private ChatDeleteDao blockDao;
    private ConfigDao configDao;
    private ReplyDao replyDao;
    private ArchiveDao archiveDao;
    private GroupDao groupDao;
    private CardDao cardDao;
    private CrateDao crateDao;
    private DrugPatientDao drugPatientDao;

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed helper to
     * other threads; close sets it back to null.
     */
    private static volatile DbHelper instance;

    public static DbHelper getInstance() {
        // The unsynchronized test keeps later calls cheap. The second test inside the lock stops
        // two threads that both saw null from building two helpers over the same file.
        if (instance == null) {
            synchronized (DbHelper.class) {
                if (instance == null) {
                    // The application object from AppManager serves as the Context. Its user info
                    // must already be set, because the constructor builds the file name from it.
                    instance = new DbHelper(AppManager.getInstance());
                }
            }
        }
        return instance;
    }

    private DbHelper(Context context) {
        this(context, null);
    }

    private DbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        // The file name embeds the user id, so user 42 gets 42_database.db and each account keeps
        // its own tables. 15 is the schema version, compared with the stored one to choose
        // onCreate or onUpgrade.
        super(context, String.format("%d_%s", AppManager.getInstance().getUserInfo().getId(), "database.db"),
                factory, 15);
        // Opening here runs onCreate or onUpgrade synchronously, before any DAO exists. A failure
        // to open is not caught and leaves this constructor, and so getInstance, with the
        // exception.
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        keyValueDao = new KeyValueDao(sqLiteDatabase);
        messageDao = new MessageDao(sqLiteDatabase);
        groupDao = new GroupDao(sqLiteDatabase);
        sessionDao = new SessionDao(sqLiteDatabase);
        notificationDao = new ContactDao(sqLiteDatabase);
        chatMessageDao = new ChatDao(sqLiteDatabase);
        chatDao = new ChatDao2(sqLiteDatabase);
        blockDao = new ChatDeleteDao(sqLiteDatabase);
        configDao = new ConfigDao(sqLiteDatabase);
        cardDao = new CardDao(sqLiteDatabase);
        archiveDao = new ArchiveDao(sqLiteDatabase);
        crateDao = new CrateDao(sqLiteDatabase);
        replyDao = new ReplyDao(sqLiteDatabase);
        drugPatientDao = new DrugPatientDao(sqLiteDatabase);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds the whole current schema for a new file in one pass, so a fresh install never
        // runs the migration steps. Whatever a migration step adds must therefore also be produced
        // by these builders. ContactDao contributes two tables, the second from buildTeamTableSql.
        db.execSQL(SessionDao.buildCreateTableSql());
        db.execSQL(KeyValueDao.buildCreateTableSql());
        db.execSQL(MessageDao.buildCreateTableSql());
        db.execSQL(ContactDao.buildCreateTableSql());
        db.execSQL(ContactDao.buildTeamTableSql());
        db.execSQL(ChatDao.buildCreateTableSql());
        db.execSQL(ChatDao2.buildCreateTableSql());
        db.execSQL(ChatDeleteDao.buildCreateTableSql());
        db.execSQL(ConfigDao.buildCreateTableSql());
        db.execSQL(CardDao.buildCreateTableSql());
        db.execSQL(GroupDao.buildCreateTableSql());
        db.execSQL(CrateDao.buildCreateTableSql());
        db.execSQL(ArchiveDao.buildCreateTableSql());
        db.execSQL(ReplyDao.buildCreateTableSql());
        db.execSQL(DrugPatientDao.buildCreateTableSql());

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cases fall through so every later migration step runs; the first failure stops the chain.
        try {
            // Entry at oldVersion runs that step and every later one. For example, oldVersion 12
            // runs createExtraTables, addPatientDiseaseColumns and createTablesV14; oldVersion 14
            // runs only createTablesV14. The step for a next schema version goes in as case 15
            // before default, and the version passed to super in the constructor must rise with
            // it.
            switch (oldVersion) {
                case 1:
                    addChatMsgId(db, oldVersion, newVersion);
                case 2:
                    addPatientAddressColumns(db, oldVersion, newVersion);
                case 3:
                    addPatientAskFeatureColumns(db, oldVersion, newVersion);
                case 4:
                    addPatientAddPatientInd(db, oldVersion, newVersion);
                case 5:
                    addPatientDetailDiagnose(db, oldVersion, newVersion);
                case 6:
                    addPatientPtnNumber(db, oldVersion, newVersion);
                case 7:
                    addPatientRegisterColumns(db, oldVersion, newVersion);
                case 8:
                    upgradeChatTables(db, oldVersion, newVersion);
                case 9:
                    addGroupChatFromUserName(db, oldVersion, newVersion);
                case 10:
                    addTeamAskService(db, oldVersion, newVersion);
                case 11:
                    addFriendApplyDiseaseColumns(db, oldVersion, newVersion);
                case 12:
                    createExtraTables(db, oldVersion, newVersion);
                case 13:
                    addPatientDiseaseColumns(db, oldVersion, newVersion);
                case 14:
                    createTablesV14(db, oldVersion, newVersion);
                default:
                    break;
            }
        } catch (RuntimeException e) {
            // The exception is swallowed, so onUpgrade returns normally. SQLiteOpenHelper then
            // commits the steps already run and records newVersion, and the steps after the
            // failing one are not retried on a later open.
            logError(e);
        }
    }

    @Override
    public synchronized void close() {
        try {
            // Clearing the singleton before closing means the next getInstance builds a new helper
            // even if super.close throws. The closing log line below runs in both cases.
            instance = null;
            super.close();
        } catch (RuntimeException e) {
            e.printStackTrace();
            LogUtil.info("database closed fail");
        }

        LogUtil.info("database closed");
    }

    private void addChatMsgId(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing chat rows read NULL in the new msgId column.
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s INTEGER DEFAULT NULL;",
                "chat", "msgId"));
    }

    /**
     * Adds five nullable TEXT columns to patient one at a time. If one ALTER fails, the earlier
     * columns stay added and the remaining ones, plus the later migration steps, are skipped
     * through onUpgrade's catch.
     */
    private void addPatientAddressColumns(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT DEFAULT NULL;",
                "patient", "birthdate"));
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT DEFAULT NULL;",
                "patient", "relationMobile"));
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT DEFAULT NULL;",
                "patient", "relationName"));
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT DEFAULT NULL;",
                "patient", "province"));
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT DEFAULT NULL;",
                "patient", "city"));
    }

    private void addPatientAskFeatureColumns(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both columns default to 1, so patients stored before this step read back with
        // askServiceInd and feature equal to 1.
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s INTEGER DEFAULT 1;","patient", "askServiceInd"));
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s INTEGER DEFAULT 1;","patient", "feature"));
    }

    private void addPatientAddPatientInd(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Patients stored before this step read addPatientInd as 1.
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s INTEGER DEFAULT 1;","patient", "addPatientInd"));
    }

    private void addPatientDetailDiagnose(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT DEFAULT NULL;","patient", "detailDiagnose"));
    }

    private void addPatientPtnNumber(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT DEFAULT NULL;","patient", "ptn_number"));
    }

    private void addPatientRegisterColumns(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing patients start with registerStatus and relationShipStatus at 0, unlike the ask
        // columns above, which default to 1.
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s INTEGER DEFAULT 0;","patient", "registerStatus"));
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s INTEGER DEFAULT 0;","patient", "relationShipStatus"));
    }

    private void upgradeChatTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creates the card, group and second chat tables from the same builders onCreate uses. It
        // then adds chatType to conversation, and the column default gives every existing
        // conversation row the value 1.
        db.execSQL(CardDao.buildCreateTableSql());
        db.execSQL(GroupDao.buildCreateTableSql());
        db.execSQL(ChatDao2.buildCreateTableSql());
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s INTEGER DEFAULT 1;","conversation", "chatType"));
    }

    private void addGroupChatFromUserName(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no DEFAULT clause, so existing group_chat rows read fromUserName as NULL.
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT;","group_chat", "fromUserName"));
    }

    private void addTeamAskService(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Teams stored before this step read askServiceInd as 1, matching the patient column of
        // the same name.
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s INTEGER DEFAULT 1;","team", "askServiceInd"));
    }

    private void addFriendApplyDiseaseColumns(SQLiteDatabase db, int oldVersion, int newVersion) {
        // None of the three disease columns has a DEFAULT clause, so earlier friendApply rows hold
        // NULL in each of them.
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT;","friendApply", "disease_name"));
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT;","friendApply", "disease_date"));
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT;","friendApply", "disease_desc"));
    }

    private void createExtraTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds the two tables behind CrateDao and ArchiveDao; the crate accessors further down
        // split their calls between them.
        db.execSQL(CrateDao.buildCreateTableSql());
        db.execSQL(ArchiveDao.buildCreateTableSql());
    }

    private void addPatientDiseaseColumns(SQLiteDatabase db, int oldVersion, int newVersion) {
        // On patient, disease_date is INTEGER with default 0 and disease_desc is nullable TEXT. On
        // friendApply, both were added as TEXT.
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s TEXT DEFAULT NULL;","patient", "disease_desc"));
        db.execSQL(String.format(
                "ALTER TABLE %1$s ADD %2$s INTEGER DEFAULT 0;","patient", "disease_date"));
    }

    private void createTablesV14(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Adds the tables behind ReplyDao and DrugPatientDao, the last step in the chain.
        db.execSQL(ReplyDao.buildCreateTableSql());
        db.execSQL(DrugPatientDao.buildCreateTableSql());
    }

    /**
     * Used by onUpgrade and every accessor catch block. It prints the stack trace and passes the
     * exception message to LogUtil.error, so a failed call leaves only log output behind.
     */
    private void logError(Exception ex) {
        ex.printStackTrace();
        LogUtil.error(String.format("db error : %s", ex.getMessage()));
    }

    public String getSetting(String appToken) {
        String res;
        try {
            res = keyValueDao.getValue(appToken);
        } catch (RuntimeException e) {
            logError(e);
            // On failure this gives an empty string, which callers cannot tell apart from an empty
            // stored value.
            res = "";
        }
        return res;
    }

    public void putSetting(String key, String value, String modifyTime) {
        try {
            keyValueDao.putValue(key, value, modifyTime);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public String getSettingValue(String key) {
        String value;
        try {
            // Same empty-string fallback as getSetting, but the read goes through getRawValue.
            value = keyValueDao.getRawValue(key);
        } catch (RuntimeException e) {
            logError(e);
            value = "";
        }

        return value;
    }

    public List<SwipeItem> getConversations() {
        try {
            return notificationDao.getConversations();
        } catch (RuntimeException e) {
            logError(e);
            // List accessors return a new empty list on failure, so callers can iterate the result
            // without a null check.
            return new ArrayList<SwipeItem>(0);
        }
    }

    public List<PatientGroup> getSessions() {
        try {
            return sessionDao.getAll();
        } catch (RuntimeException e) {
            logError(e);
            return new ArrayList<PatientGroup>(0);
        }
    }

    public void saveSessions(List<PatientGroup> list) {
        try {
            // Clear runs before saveAll, so the table ends up holding the given list rather than a
            // merge. If clear throws, saveAll is skipped and the old sessions stay.
            sessionDao.clear();
            sessionDao.saveAll(list);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void updateGroupName(int id, String name) {
        try {
            groupDao.updateName(id, name);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void updateGroupFlag(int id, int flag) {
        // There is no try/catch here, unlike most accessors, so a RuntimeException from updateFlag
        // reaches the caller.
        groupDao.updateFlag(id, flag);
    }

    public List<GroupInfo> getGroups() {
        try {
            return groupDao.getAll();
        } catch (RuntimeException e) {
            logError(e);
            return new ArrayList<GroupInfo>(0);
        }
    }

    public GroupInfo getGroup(int id) {
        try {
            return groupDao.getById(id);
        } catch (RuntimeException e) {
            logError(e);
        }
        // Returns null after a failure, the same value saveGroup treats as an absent group.
        return null;
    }

    public void deleteGroup(int groupId) {
        try {
            groupDao.deleteById(groupId);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void saveGroup(GroupInfo groupInfo) {
        try {
            GroupInfo localGroup = groupDao.getById(groupInfo.getGroupId());
            // Insert-only: when a group with this id already exists, nothing is written, so
            // changed fields of an existing group are not stored here. updateGroupName or
            // replaceGroups write those.
            if (localGroup == null) {
                groupDao.save(groupInfo);
            }
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void replaceGroups(List<GroupInfo> groups) {
        try {
            // The same clear-then-save replacement as saveSessions, applied to the group table.
            groupDao.clear();
            groupDao.saveAll(groups);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void saveSession(PatientGroup session) {
        // A null session returns before the DAO is touched.
        if (session == null) {
            return;
        }

        try {
            sessionDao.save(session);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void deleteSession(int sessionId) {
        try {
            sessionDao.deleteById(sessionId);
        } catch (RuntimeException e) {
            logError(e);
        }
    }


    public void replaceTeams(List<RecordEntry> teams) {
        try {
            // clearTeams runs first, so saveTeams writes into an empty team table and the result
            // is exactly the given list.
            notificationDao.clearTeams();
            notificationDao.saveTeams(teams);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public List<Patient> getContacts() {
        try {
            // Contacts are Patient rows served by messageDao.
            return messageDao.getAll();
        } catch (RuntimeException e) {
            logError(e);

            return new ArrayList<Patient>(0);
        }
    }

    public List<Patient> getContactsByGroup(int groupId) {
        try {
            return messageDao.getByGroup(groupId);
        } catch (RuntimeException e) {
            logError(e);

            return new ArrayList<Patient>(0);
        }
    }

    public Patient getContact(int contactId) {
        try {
            return messageDao.getById(contactId);
        } catch (RuntimeException e) {
            logError(e);
        }
        return null;
    }

    public void clearContacts() {
        try {
            messageDao.clear();
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void saveContacts(List<Patient> contacts) {
        try {
            // Nothing is cleared first, so a full replacement needs clearContacts before this
            // call.
            messageDao.saveAll(contacts);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void updateDetailDiagnose(int id, String detailDiagnose) {
        try {
            messageDao.updateDetailDiagnose(id, detailDiagnose);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void updateContactFlag(int id, int flag) {
        try {
            messageDao.updateFlag(id, flag);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void saveContact(Patient contact) {
        try {
            messageDao.save(contact);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void deleteContact(int contactId) {
        try {
            messageDao.deleteContact(contactId);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public List<ScheduleItem> getMessages(int contactId) {
        try {
            // Fetches one page of 10, using the signed-in user's id as senderId and passing
            // contactId as the second argument of getMessagesPaged.
            return getMessagesPaged(AppManager.getInstance().getUserInfo().getId(), contactId, 10);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<ScheduleItem>(0);
    }

    public List<PlanItem3> getReplies(int crateId, int status) {
        try {
            // Same pattern for replies: the current user id, the crate id, page size 10, then
            // status.
            return getRepliesPaged(AppManager.getInstance().getUserInfo().getId(), crateId, 10, status);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<PlanItem3>(0);
    }

    public List<ExtendedItem> getChatRecords(int senderId) {
        try {
            // The page size is fixed at 10, and unlike getMessages no user id is added.
            return chatDao.getRecords(senderId, 10);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<ExtendedItem>(0);
    }

    public ExtendedItem getChatRecord(int senderId, long time) {
        // No try/catch in this method or getReply, so DAO exceptions reach the caller.
        return chatDao.getRecord(senderId, time);
    }

    public PlanItem3 getReply(int senderId, long crateId) {
        return replyDao.getReply(senderId, crateId);
    }

    public List<ScheduleItem> getMessagesPaged(int senderId, int status, int pageSize) {
        try {
            // Forwards its three arguments unchanged to queryConversation.
            return chatMessageDao.queryConversation(senderId, status, pageSize);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<ScheduleItem>(0);
    }

    public List<PlanItem3> getRepliesPaged(int senderId, int crateId, int pageSize, int status) {
        try {
            return replyDao.getPaged(senderId, crateId, status, pageSize);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<PlanItem3>(0);
    }

    public List<ScheduleItem> getMessagesSince(int contactId, long time) {
        try {
            // Pages from a time bound: the current user id, contactId, page size 10 and the time
            // go to getMessagesPagedSince, which passes them to queryBefore in that order.
            return getMessagesPagedSince(AppManager.getInstance().getUserInfo().getId(), contactId, 10, time);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<ScheduleItem>(0);
    }

    public List<ExtendedItem> getChatRecordsSince(int senderId, long time) {
        try {
            return chatDao.getRecordsSince(senderId, 10, time);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<ExtendedItem>(0);
    }

    public List<PlanItem3> getRepliesSince(int crateId, long time, int status) {
        try {
            // Like getReplies but with the time bound, which getPagedSince receives before status.
            return replyDao.getPagedSince(AppManager.getInstance().getUserInfo().getId(), crateId, 10, time, status);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<PlanItem3>(0);
    }

    public List<ScheduleItem> getMessagesPagedSince(int senderId, int status, int flag, long unread) {
        try {
            // Arguments reach queryBefore by position, so when called from getMessagesSince the
            // third is the page size 10 and the fourth is the time bound.
            return chatMessageDao.queryBefore(senderId, status, flag, unread);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<ScheduleItem>(0);
    }

    public void saveMessage(ScheduleItem message) {
        try {
            chatMessageDao.buildKeyWhere(message);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void saveReply(PlanItem3 message) {
        try {
            replyDao.save(message);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void saveChatRecord(ExtendedItem record) {

        try {
            chatDao.save(record);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void addMessage(int senderId, long timestamp, long created, String content, boolean cr) {
        // Defaults the message type to 1, as addMessageDefault does; the outgoing variants use
        // type 2.
        addMessage(senderId, timestamp, created, content, 1, cr);
    }

    public void addMessage(int senderId, long timestamp, long created, String content, int type, boolean cr) {

        try {
            notificationDao.addMessage(senderId, timestamp, created, content, type, cr);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void addOutgoingMessage(int senderId, long timestamp, long mentionTime, String content,
                                   boolean groupChat) {

        try {
            // Type 2 marks the entry as outgoing. The groupChat flag fills the same boolean slot
            // that addMessage calls cr.
            notificationDao.addMessage(senderId, timestamp, mentionTime, content,
                    2, groupChat);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void addMessageDefault(int senderId, long conversationTime, long origionalTime, String content) {
        try {
            // addMessageTyped takes no boolean flag; the type is 1 here and 2 in
            // addOutgoingMessageDefault.
            notificationDao.addMessageTyped(senderId, conversationTime, origionalTime, content,
                    1);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void addOutgoingMessageDefault(int senderId, long timestamp, long mentionTime, String content) {

        try {
            notificationDao.addMessageTyped(senderId, timestamp, mentionTime, content,
                    2);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public ScheduleItem getMessage(int fromId, long createTime) {
        ScheduleItem message = null;

        try {
            message = chatMessageDao.findOne(fromId, createTime);
        } catch (RuntimeException e) {
            logError(e);
        }

        // Returns null when nothing matches or when the lookup throws.
        return message;
    }

    public void deleteMessages(int contactId) {
        try {
            notificationDao.deleteMessages(contactId);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void updateMessageText(int senderId, long fromId, String result) {
        try {
            // Writes result through markSent for the row keyed by senderId and fromId.
            chatMessageDao.markSent(senderId, fromId, result);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void updateChatRecordText(int senderId, long timestamp, String result) {
        try {
            chatDao.updateRecordText(senderId, timestamp, result);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void deleteChatRecords(int senderId) {
        try {
            // Records senderId through blockDao first, then deletes the conversation entries. If
            // the first call throws, the delete is skipped. deleteBlockedItem removes the record
            // again.
            blockDao.save(senderId);
            notificationDao.deleteByConversation(senderId);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void updateReplyTime(int senderId, int id, long time) {
        try {
            chatMessageDao.deleteMessage(senderId, id, time);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void deleteChatRecord(int senderId) {
        try {
            chatDao.deleteRecords(senderId);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void deleteBlockedItem(int senderId) {
        try {
            blockDao.delete(senderId);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public boolean isFlagged(int senderId) {
        // Returns false on failure, the same answer as for an unflagged contact.
        boolean result = false;

        try {
            result = messageDao.isFlagged(senderId);
        } catch (RuntimeException e) {
            logError(e);
        }

        return result;
    }

    public void clearMessagesAndChat() {
        try {
            // If markFailedSending throws, clearRecords does not run.
            chatMessageDao.markFailedSending();
            chatDao.clearRecords();
        } catch (RuntimeException e) {
            logError(e);
        }

    }

    public int getContactFlag(int contactId) {
        // Stays -1 when getFlag throws, so -1 marks a failed read; getContactState uses the same
        // fallback.
        int flag = -1;
        try {
            flag = messageDao.getFlag(contactId);
        } catch (RuntimeException e) {
            logError(e);
        }

        return flag;
    }

    public String getContactName(int contactId) {
        // The name, alias, description, note and title lookups all fall back to an empty string on
        // failure.
        String result = "";
        try {
            result = messageDao.getName(contactId);
        } catch (RuntimeException e) {
            logError(e);
        }

        return result;
    }

    public String getContactAlias(int contactId) {
        String result = "";

        try {
            result = messageDao.getAlias(contactId);
        } catch (RuntimeException e) {
            logError(e);
        }
        return result;
    }

    public boolean isSynced() {
        boolean result;
        try {
            result = configDao.isSynced();
        } catch (RuntimeException e) {
            logError(e);
            // On failure this reports true, so callers see a failed read the same as a completed
            // sync.
            result = true;
        }
        return result;
    }

    public void saveTags(List<KeyValuePair> tags) {
        try {
            configDao.saveTags(tags);
        } catch (RuntimeException e) {
            logError(e);
        }

    }

    public void saveAttributes(List<Attribute> attributes) {
        try {
            configDao.saveAttributes(attributes);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public String getAttribute(String key) {
        String result = "";
        try {
            result = configDao.getAttribute(key);
        } catch (RuntimeException e) {
            logError(e);
        }

        return result;
    }

    public String getContactDesc(int contactId) {
        String result = "";

        try {
            result = messageDao.getDesc(contactId);
        } catch (RuntimeException e) {
            logError(e);
        }

        return result;
    }

    public void updateContactAlias(int contactId, String alias) {
        try {
            messageDao.updateAlias(contactId, alias);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void updateContactField(int contactId, int flag, String desc) {
        try {
            messageDao.updateField(contactId, flag, desc);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void deleteContactAndMessages(int contactId) {
        try {
            // The contact's rows go first, then its conversation entries. A throw from the first
            // call leaves the conversation entries in place.
            messageDao.deleteContactAndMessages(contactId);
            notificationDao.deleteByConversation(contactId);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void updateContactFields(int contactId, int flag, String tag, String desc) {
        try {
            messageDao.updateFields(contactId, flag, tag,desc);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public String getContactNote(int contactId) {
        String result ="";
        try{
            result = messageDao.getNote(contactId);
        } catch (RuntimeException e){
            logError(e);
        }
        return result;
    }

    public boolean hasRecord(long createTime) {
        // Returns false on failure, the same as having no record with this createTime.
        boolean result = false;
        try {
            result = notificationDao.hasRecord(createTime);
        } catch (RuntimeException e) {
            logError(e);
        }
        return result;
    }

    public int getMessageCount(int senderId) {
        try {
            // Counts fall back to 0 on failure, the same value as an empty result.
            return chatMessageDao.count(senderId);
        } catch (RuntimeException e) {
            logError(e);
        }

        return 0;
    }

    public int getContactCount() {
        try {
            return messageDao.count();
        } catch (RuntimeException e) {
            logError(e);
        }

        return 0;
    }

    public String getContactTitle(int contactId) {
        try {
            return messageDao.getTitle(contactId);
        } catch (RuntimeException e) {
            logError(e);
        }

        return "";
    }

    public void updateContactTitle(int contactId, String title) {
        try {
            messageDao.updateTitle(contactId, title);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void saveCard(Card card) {
        try {
            cardDao.save(card);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public Card getCard(int cardId) {
        try {
            return cardDao.getById(cardId);
        } catch (RuntimeException e) {
            logError(e);
        }
        return null;
    }

    public List<Card> getCards() {
        try {
            return cardDao.getAll();
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<Card>(0);
    }

    public void clearCards() {
        try {
            cardDao.clear();
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void deleteCard(int cardId) {
        try {
            cardDao.deleteById(cardId);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public boolean hasGroupMember(int groupId, int patientId) {
        // Returns false on failure, the same as not a member.
        boolean reslut = false;
        try {
            reslut = notificationDao.hasMember(groupId, patientId);
        } catch (RuntimeException e) {
            logError(e);
        }
        return reslut;
    }

    public List<Integer> getGroupMemberIds(int groupId) {
        try {
            return notificationDao.getMemberIds(groupId);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<Integer>(0);
    }

    public int getGroupTotal() {
        try {
            return notificationDao.countGroups();
        } catch (RuntimeException e) {
            logError(e);
        }
        return 0;
    }

    public int getContactState(int contactId) {

        try {
            return messageDao.getState(contactId);
        } catch (RuntimeException e) {
            logError(e);
        }

        // -1 signals a failed read, matching getContactFlag.
        return -1;
    }

    public void updateChatRecordTime(int recipientId, int senderId, long createTime) {
        try {
            chatDao.updateRecordTime(recipientId, senderId, createTime);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void removeSetting(String key) {
        try {
            keyValueDao.removeValue(key);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public List<Moment> getCratesByCreate(boolean active, int limit, int offset) {
        try {
            // Reads through archiveDao with the crate_time column name, while getCratesSince and
            // getLastModifyTime go through crateDao with modify_time. limit and offset pass
            // through unchanged.
            return archiveDao.getCrates(active, "crate_time", limit, offset);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<Moment>(0);
    }

    public List<Moment> getCratesSince(boolean active, long since, int limit) {
        try {
            return crateDao.getCratesSince(active, since, "modify_time", limit);
        } catch (RuntimeException e) {
            logError(e);
        }
        return new ArrayList<Moment>(0);
    }

    public long getLastModifyTime() {
        try {
            return crateDao.getMaxTime("modify_time");
        } catch (RuntimeException e) {
            logError(e);
        }
        // Returns 0 when the max read fails.
        return 0l;
    }

    public int getCrateCount() {
        try {
            return crateDao.count();
        } catch (RuntimeException e) {
            logError(e);
        }

        return 0;
    }

    public void deleteCrate(int crateId) {
        try {
            crateDao.deleteCrate(crateId);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public int saveCrate(Moment crate) {
        int count = 0;
        try {
            // Returns the count found before any insert. 0 means insertCrate was called for a new
            // crate, or a step threw. If countCrate reports 2, nothing is inserted and 2 is
            // returned.
            count = archiveDao.countCrate(crate);
            if (count < 1) {
                archiveDao.insertCrate(crate);
            }
        } catch (RuntimeException e) {
            logError(e);
        }

        return count;
    }

    public void deleteCrates(List<Moment> crates) {
        try {
            crateDao.insertAll(crates);
        } catch (RuntimeException e) {
            logError(e);
        }

    }

    public void replaceCrates(List<Moment> items) {
        try {
            crateDao.updateAll(items);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public void updateCrateStatus(int id, int status) {
        try {
            // Status changes go through archiveDao, while deleteCrate goes through crateDao.
            archiveDao.updateStatus(id,status);
        } catch (RuntimeException e) {
            logError(e);
        }
    }

    public int getReplyFlag(int crateId) {
        try {
            return replyDao.getFlag(crateId);
        } catch (RuntimeException e) {
            logError(e);
        }
        // -1 is the failure value here, not 0 as in getReplyCount.
        return -1;
    }

    public int getReplyCount(int crateId, int status, int flag) {
        try {
            return replyDao.count(crateId,status,flag);
        } catch (RuntimeException e) {
            logError(e);
        }
        return 0;
    }

    public void saveDrugPatient(DrugPatient drugPatient) {
        try{
            drugPatientDao.save(drugPatient);
        } catch(RuntimeException e){
            logError(e);
        }
    }

    public DrugPatient getDrugPatient(int patientId) {
        try{
            return drugPatientDao.getById(patientId);
        } catch(RuntimeException e){
            logError(e);
        }
        // Returns null after a failure.
        return null;
    }

    /**
     * addMessage under the name some callers use.
     */
    public void addMessageOfType(int senderId, long timestamp, long created, String content, int type, boolean cr) {
        addMessage(senderId, timestamp, created, content, type, cr);
    }

    /**
     * How many stored chat messages carry this server message id (0: not received yet).
     */
    public int getGroupCount(int msgId) {
        try {
            return chatMessageDao.countByMsgId(msgId);
        } catch (RuntimeException e) {
            logError(e);
        }
        // A failed count also returns 0, so a read error looks the same as a message not yet
        // received.
        return 0;
    }
}
