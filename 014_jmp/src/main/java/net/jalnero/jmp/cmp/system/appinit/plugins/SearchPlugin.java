/*
 * On deployment, reads an application's search indexer XML spec through JAXB and starts one
 * background indexer thread per index spec in it. Each thread first reads annotations on the
 * configured document classes into the spec, renders the Solr schema and config from Velocity
 * templates, starts an embedded Solr core and switches on database change tracking. It then loops
 * forever: wait an interval taken from app settings, clear everything if a reindex was requested,
 * fetch the row changes tracked since the stored index time, and push documents and deletes to
 * Solr per search unit. The last index time is itself kept as a marker document in the same core,
 * so each cycle's window starts where the previous committed cycle ended.
 */
package net.jalnero.jmp.cmp.system.appinit.plugins;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import net.jalnero.jmp.cmp.search.IndexerStats;
import net.jalnero.jmp.cmp.search.annotation.DbChangeListener;
import net.jalnero.jmp.cmp.search.annotation.DbTable;
import net.jalnero.jmp.cmp.search.annotation.FieldInfo;
import net.jalnero.jmp.cmp.search.annotation.JumpInfo;
import net.jalnero.jmp.cmp.search.annotation.SearchIndexInfo;
import net.jalnero.jmp.cmp.search.datahandler.DataHandler;
import net.jalnero.jmp.cmp.search.dbtracker.ChangeInfo;
import net.jalnero.jmp.cmp.search.dbtracker.ChangeType;
import net.jalnero.jmp.cmp.search.dbtracker.DbChangeTracker;
import net.jalnero.jmp.cmp.search.dbtracker.DbChanges;
import net.jalnero.jmp.cmp.search.dbtracker.TableInfo;
import net.jalnero.jmp.cmp.search.dbtracker.TrackedChanges;
import net.jalnero.jmp.cmp.search.document.AbstractSolrDocument;
import net.jalnero.jmp.cmp.search.document.IndexTimeSolrDocument;
import net.jalnero.jmp.cmp.search.document.LogicalDeviceSolrDocument;
import net.jalnero.jmp.cmp.search.global.SearchServerInterface;
import net.jalnero.jmp.cmp.search.global.dbtrack.BaseDbChangeTracker;
import net.jalnero.jmp.cmp.search.indexer.global.DocSpec;
import net.jalnero.jmp.cmp.search.indexer.global.SearchDocumentInfo;
import net.jalnero.jmp.cmp.search.indexer.global.SearchField;
import net.jalnero.jmp.cmp.search.indexer.global.SearchIndexSpec;
import net.jalnero.jmp.cmp.search.indexer.global.SearchJumpInfo;
import net.jalnero.jmp.cmp.search.indexer.global.SearchSpec;
import net.jalnero.jmp.cmp.search.indexer.global.SearchUnit;
import net.jalnero.jmp.cmp.search.util.JxBeanUtil;
import net.jalnero.jmp.cmp.system.JxServiceLocator;
import net.jalnero.jmp.cmp.system.appinit.AppInitContext;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginAdapter;
import net.jalnero.jmp.cmp.system.appinit.AppInitPluginChain;
import net.jalnero.jmp.cmp.system.utils.ServerInfo;
import net.jalnero.jmp.cmp.systemService.application.ApplicationManager;
import net.jalnero.jmp.cmp.xmlconfig.application.AppSettingsManager;
import net.jalnero.jmp.exception.JMPException;
import net.jalnero.jmp.utils.InputStreamUtil;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.embedded.EmbeddedSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * Deployment hook for the app init plugin chain; all indexing work runs on threads it starts, not
 * on the deploying thread.
 */
public class SearchPlugin extends AppInitPluginAdapter {
	private static Logger logger = Logger.getLogger(SearchPlugin.class);
	/**
	 * Every error from loading the spec or starting threads is logged and swallowed, so
	 * super.onDeployed is always reached and later plugins in the chain still run.
	 */
	@Override
	public void onDeployed(AppInitContext ctx, AppInitPluginChain chain) throws Exception {
        try {
            SearchSpec spec = loadSearchSpec(ctx);
            if(spec != null && spec.getIdxspec() != null){
                for(SearchIndexSpec idxSpec: spec.getIdxspec()){
                    // The app name lives on the outer spec only; each index spec gets a copy
                    // because getAppSetting and table registration read it from the index spec.
                    idxSpec.setAppName(spec.getAppname());
                    GlobalSearchIndexer indexer = new GlobalSearchIndexer(idxSpec);
                    // start() returns at once, so deployment does not wait for schema generation,
                    // core start-up or any indexing.
                    indexer.start();
                }
            }
        }catch(Exception e){
            logger.error("Failed to deploy SearchPlugin due to error",e);
        }
        super.onDeployed(ctx, chain);
	}

    /**
     * Returns null, meaning no indexing, for the "cmp" app (case-insensitive) and when the
     * resource is absent. For a short name "abc" it looks up "/search/abc-search-indexer.xml",
     * reads the whole stream into a string and unmarshals it; parse errors propagate to
     * onDeployed.
     */
    private SearchSpec loadSearchSpec(AppInitContext ctx) throws Exception {
        String earName = ctx.getAppShortName();
        if("cmp".equalsIgnoreCase(earName)){
            return null;
        }
        SearchSpec retval = null;
        InputStream is = ctx.getResourceAsStream("/search/"+earName+"-search-indexer.xml");
        if(is == null){
            logger.info("Failed to find "+earName+"-search-indexer.xml for ear: "+earName);
            return null;
        }
        String xml = new InputStreamUtil(is).toString();
        StringReader reader = new StringReader(xml);

        JAXBContext jaxbctx = JAXBContext.newInstance(SearchSpec.class);
        Unmarshaller unmarshaller = jaxbctx.createUnmarshaller();
        retval = (SearchSpec)unmarshaller.unmarshal(reader);

        return retval;
    }

    /**
     * One thread per index spec. The spec object is shared state: extractMetadata, generateSchema
     * and generateConfig fill it in before the core starts, and searchServer is set only by
     * startSearchCore, which every later Solr call relies on.
     */
    public static class GlobalSearchIndexer extends Thread{
        protected static final Logger logger = Logger.getLogger(GlobalSearchIndexer.class.getName());

        private SearchIndexSpec idx;
        private SearchServerInterface searchMgr = null;
        private EmbeddedSolrServer searchServer = null;
        private DbChangeTracker dbTracker = null;
        /**
         * Lifetime totals; each cycle's stats are added into it after the cycle's batches are
         * done.
         */
        private IndexerStats stats = new IndexerStats();
        private AppSettingsManager appSettingMgr = null;


        static{
            // Runs once when the class loads, so every indexer thread shares one Velocity engine;
            // a failure is only logged, and later template evaluation reports its own error.
            try{
                Velocity.init();
            }catch(Exception ex ){
                logger.error("Failed to initialize Velocity",ex);
            }
        }

        /**
         * Looked up once and cached; waitForDeviceImportToFinish reads the field directly, so this
         * must have run first, which startSearchCore guarantees in run().
         */
        private SearchServerInterface getSearchServerManager() {
            if (searchMgr == null) {
                searchMgr = (SearchServerInterface)JxServiceLocator.lookup("CoreGlobalSearchServiceManager.local");
            }
            return searchMgr;
        }

        public GlobalSearchIndexer(SearchIndexSpec idx){
            this.idx = idx;
        }

        private AppSettingsManager getAppSettingsManager() throws Exception{
            if(appSettingMgr == null){
                appSettingMgr = (AppSettingsManager)JxServiceLocator.lookup("cmp.configTemplate.AppSettingsManagerEJB");
            }
            return appSettingMgr;
        }

        /**
         * Settings for the "cems" app are read from the "cmp" app's settings. Any lookup error is
         * logged and turned into null, which both callers treat as "use the default".
         */
        private String getAppSetting(String path){
            String appName = idx.getAppName();
            if("cems".equals(appName)){
            	appName = "cmp";
            }
            String val = null;
            try{
                val = getAppSettingsManager().getLeafNodeValueByPath(appName, path, null);
            }catch(Exception e){
                logger.error("Error retrieving "+path+" from app settings",e);
            }
            return val;
        }

        /**
         * Default is 20 seconds. A non-numeric setting makes parseInt throw NumberFormatException,
         * which is not caught here and reaches run(), where it is logged and the loop tries again.
         */
        private int getIndexAutoUpdateIntervalFromAppSetting() {
            int retval = 20; //seconds
            String val = getAppSetting("/configuration/Search/Index-auto-update-interval-in-seconds");
            if(val != null){
                retval = Integer.parseInt(val);
            }
            logger.debug("Index-auto-update-interval-in-seconds: "+retval);
            return retval;
        }

        /**
         * Default is true; Boolean.parseBoolean gives false for any value other than "true" in any
         * case.
         */
        private boolean getPauseIndexingDuringDeviceImportFlag(){
           boolean retval = true;
           String val = getAppSetting("/configuration/Search/Pause-indexing-during-device-import");
           if(val != null){
               retval = Boolean.parseBoolean(val);
           }
           logger.debug("Pause-indexing-during-device-import: "+retval);
           return retval;
        }

        /**
         * The interval is read again on every pass, so a change to the setting takes effect
         * without a restart. A negative value disables indexing: it polls every 3 seconds and logs
         * the warning only once, using flag. A value of zero or more, say 20, sleeps 20 * 1000 =
         * 20000 ms, then waits out any device import and returns. The "enabled" message appears
         * only after a disabled period.
         */
        private void waitToIndex(){
            int interval = 20; //seconds
            boolean flag = true;

            while(true){
                interval = getIndexAutoUpdateIntervalFromAppSetting();

                if(interval<0){
                    if(flag){
                        logger.warn("Indexing is disabled by app setting");
                        flag = false;
                    }
                    try{Thread.sleep(3000);}catch(InterruptedException ex){}
                }else{
                    if(!flag){
                        logger.warn("Indexing is enabled by app setting with interval: "+interval);
                    }
                    try{Thread.sleep(interval*1000);}catch(Exception ex){}
                    waitForDeviceImportToFinish();
                    return;
                }
            }
        }

        /**
         * Blocks while the search manager reports indexing as not enabled. While the pause setting
         * is true it sleeps 3 seconds per check. flag makes sure that "paused" is logged once and
         * "resumed" is logged only if a pause was logged.
         */
        private void waitForDeviceImportToFinish(){
            boolean flag = true;
            while(! searchMgr.isSearchIndexEnabled()){
                boolean pauseIndexing = getPauseIndexingDuringDeviceImportFlag();
                if(pauseIndexing){
                    if(flag){
                        logger.warn("Indexer is paused due to in-progress device import ...");
                        flag = false;
                    }
                    try{Thread.sleep(3000);}catch(InterruptedException ex){}
                }
            }
            if(!flag){
                logger.warn("Indexer is resumed ...");
            }
        }

        /**
         * The tracker is built on the index's search core, so the core must already be started. A
         * master node starts tracking straight away. Any other node polls every 3 seconds until
         * the tracker reports tracking enabled for all these tables, and only then starts its own.
         */
        private void enableDbChangeTracking(){
            try {
                if(dbTracker == null){
                    dbTracker = new BaseDbChangeTracker(getSearchServerManager().getSearchCore(idx));
                }

                boolean isMasterNode = ServerInfo.isMasterNode();
                Collection<TableInfo> tables = idx.getTrackTables().values();
                if(isMasterNode){                    
                    dbTracker.startTableTracking(tables);
                }else{
                    while(!dbTracker.isTrackingEnabled(tables)){
                        try{Thread.sleep(3000);}catch(Exception ex){}
                    }
                    dbTracker.startTableTracking(tables);
                }

                ApplicationManager mgr = null;
                try{
                    // The app's tables are registered with the application manager after tracking
                    // starts. A failure here is logged without its stack trace and does not stop
                    // indexing.
                    mgr = (ApplicationManager)JxServiceLocator.lookup("cmp.sm.ApplicationManagerEJB.remote");
                    mgr.registerTable(idx.getAppName());
                }catch(Exception e){
                    logger.error("Failed to register tables for ear "+idx.getAppName());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * The set-up order matters. Metadata must be extracted before the schema template can list
         * fields, and startSearchCore needs both the schema and the config. If the core does not
         * start, the thread ends without tracking or indexing.
         */
        @Override
        public void run(){
            extractMetadata();
            generateSchema();
            generateConfig();

            boolean bStarted = startSearchCore();            

            if(!bStarted) return;

            enableDbChangeTracking();
            // Running count of changes across all cycles, used only in the per-batch log line.
            int total = 0;
            while(true){
                try {
                    waitToIndex();
                    reindex(); //if need reindex
                    
                    IndexerStats s = new IndexerStats();
                    // The window end is taken before changes are fetched. Rows changed after this
                    // moment fall into the next cycle's window instead of being lost between the
                    // fetch and the marker update.
                    long ts = System.currentTimeMillis();

                    long indexTime = ts;
                    
                    //check database change
                    TrackedChanges trackedChanges = checkDBChanged(idx, indexTime);

                    //continue if no change
                    if (trackedChanges == null) {
                        // Null means the tracker call failed. The marker is not moved, so the next
                        // cycle asks again from the same start time.
                        continue;
                    }
                    s.setDbChangeTrackTime(System.currentTimeMillis() - ts);
                    s.setTotalDbChanges(trackedChanges.size());
                    
                    // Hands out the tracked changes in DbChanges chunks, with 5000 passed as the
                    // chunk size.
                    Iterator<DbChanges> iter = trackedChanges.iterator(5000);
                    //index the changes in batches
                    long timespent = 0;
                    while (iter.hasNext()) {
                         //if any pause indexing setting changed
                         waitForDeviceImportToFinish();
                         ts = System.currentTimeMillis();
                         DbChanges changes = iter.next();
                         total += changes.size();

                         Collection<String> changedTables = changes.getChangedTables();
                         for (String table : changedTables) {
                            String tablename = table;
                            //remove dsname prefix
                            if (tablename.indexOf(".") != -1) {
                                // Drops everything up to the first dot, so "ds.device" becomes
                                // "device", the name used as key when the metadata was built.
                                tablename = tablename.substring(tablename.indexOf(".") + 1);
                            }  
                            // The reverse map built by extractMetadata gives every object type fed
                            // by this table. Each type's search unit for the table is indexed
                            // against the same batch of changes.
                            for(String docString: idx.getDbtable().get(tablename)){ 
                               SearchDocumentInfo sd = idx.getParsedDoc().get(docString);
                               SearchUnit su = sd.getSearchUnit().get(tablename);
                               indexSearchUnit(su, changes);
                            }
                         }
                         timespent += System.currentTimeMillis()-ts;
                         logger.info("Indexed "+changes.size()+"/"+ total +
                                 " changes: "+(System.currentTimeMillis()-ts) + " msec");
                    }
                    
                    // Committed only after all batches, so the next cycle's start equals this
                    // cycle's end. If an exception skips this line, the stored marker is not
                    // advanced to this cycle's end.
                    updateIndexTime(indexTime, true);               

                    s.setTotalIndexTime(timespent);
                    stats.increment(s);
                    // Iteration and total stats are logged only for cycles that actually had
                    // changes.
                    if (s.getTotalDbChanges() > 0) {
                        logger.info(s.dumpStats("Iteration"));
                        logger.info(stats.dumpStats("Total"));
                    }
                }catch (Exception e) {
                    logger.error("Error occured during indexing", e);
                }
            }
        }

        /**
         * Runs only when the manager has flagged this index for reindex. The marker is reset to 0
         * and committed first, so the next checkDBChanged fetches from time 0. Then every document
         * is deleted, the manager is told the reindex is done, and the delete is committed and the
         * index optimized. On failure the rollback discards uncommitted work such as the delete;
         * the marker reset was already committed by updateIndexTime.
         */
        private void reindex() {
            if (isReindex()) {
                try {
                    updateIndexTime(0, true);
                    clearAllIndex();
                    getSearchServerManager().finishedReindex(idx.getName());
                    searchServer.commit();
                    searchServer.optimize();
                } catch (Exception e) {
                    logger.error("Error occured during reindex!", e);
                    try {
                        searchServer.rollback();
                    } catch (Exception e1) {
                        logger.error("Error occured during solr rollback!", e1);
                    }
                }
            }
        }        


        /**
         * Clears all documents of the whole core.
         * 
         * @throws Exception
         */
        private void clearAllIndex() throws Exception{
            // Matches every document in the core, including the index time marker, which is why
            // reindex writes the marker again afterwards.
            String query = "*:*";
            searchServer.deleteByQuery(query);
        }

        private boolean isReindex(){
            return getSearchServerManager().isReindex(idx.getName());
        }
        

        /**
         * Splits each table's changes into update and delete id lists keyed by "id": UPSERT goes
         * to updates, any other change type to deletes. The count is not reset per table, so every
         * 1000 changes across the unit's tables the lists gathered so far are attached to the
         * unit, sent to Solr in one commit, and cleared. For example, 2500 changes in one table
         * are flushed at 1000 and at 2000; the last 500 are attached after the loop and flushed by
         * the final call. If the total is an exact multiple of 1000, count ends at 0 and no extra
         * flush happens. Each flush rewrites the marker with its current stored value, so batch
         * commits never move the window.
         */
        private void indexSearchUnit(SearchUnit su, DbChanges changes) {
            int count = 0;
            for (String tab : su.getTables()) {
                Map<String, List<Object>> updateMap = new HashMap<String, List<Object>>();
                Map<String, List<Object>> deleteMap = new HashMap<String, List<Object>>(); 
        
                Collection<ChangeInfo> changeInfos = changes.getTableChanges(idx.getMysqlDs(), tab);
                if(changeInfos.isEmpty()) continue;

                Iterator<ChangeInfo> it = changeInfos.iterator();
                while (it.hasNext()) {
                            ChangeInfo cInf = it.next();
                            if (cInf.getChangeType() == ChangeType.UPSERT) {
                                fillChangeMap(updateMap, cInf);
                            } else {
                                fillChangeMap(deleteMap, cInf);
                            }
                    count++;

                    if (count == 1000) {
                        su.addUpdateVar(tab, updateMap);
                        su.addDeleteVar(tab, deleteMap);
                        indexSearchUnit(su, getLastIndexTime());
                        su.cleanUpdateVars();
                        su.cleanDeleteVars();
                        updateMap.clear();
                        deleteMap.clear();
                        count = 0;
                    }
                }
                if (!updateMap.isEmpty()) {
                    su.addUpdateVar(tab, updateMap);
                }
                if (!deleteMap.isEmpty()) {
                    su.addDeleteVar(tab, deleteMap);
                }
            }

            if (count > 0) {
                indexSearchUnit(su, getLastIndexTime());
            }
            su.cleanUpdateVars();
            su.cleanDeleteVars();

        }

        //assume that pkField name is "id"
        private void fillChangeMap(Map<String, List<Object>> map, ChangeInfo cInf) {
            String pkFieldName = "id";
            int recordId = cInf.getRecordId();
            if (!map.containsKey(pkFieldName)) {
                map.put(pkFieldName, new ArrayList<Object>());
            }
            map.get(pkFieldName).add(recordId);
        }

        /**
         * The marker always uses object type "IdxTime", record id "100" and the uuid built from
         * those two, so every write carries the same uuid. With commit false the write stays
         * pending, so indexSearchUnit can commit it together with its documents. Errors are
         * logged, never thrown.
         */
        private void updateIndexTime(long indexTime, boolean commit) {
            //Use IndexTimeSolrDocument
            IndexTimeSolrDocument idxtimedoc = new IndexTimeSolrDocument();
            String objectType = "IdxTime";
            String recId = "100";
            String uuid = AbstractSolrDocument.createUuid(objectType, recId);

            
            idxtimedoc.setIndextime(indexTime);
            idxtimedoc.setUuid(uuid);
            idxtimedoc.setObjectType(objectType);
            idxtimedoc.setRecId(recId);
            idxtimedoc.setName("CoreSearchIndexTime");

            try {
                searchServer.addBean(idxtimedoc);
                if(commit){
                   searchServer.commit();
                }
            } catch (Exception e) {
                logger.error("Failed to update last indexing time", e);
            }
        }

        /**
         * Reads the first document whose objectType is IdxTime and returns its indextime. When
         * there is no marker or the query fails it returns 0, so the change window starts at 0 and
         * all tracked changes are fetched.
         */
        public long getLastIndexTime() {

            try {
                SolrQuery q = new SolrQuery();
                q.setQuery("*");
                q.setFilterQueries(new String[]{" objectType: IdxTime "});
                q.setFields(new String[]{"name", "uuid", "objectType", "indextime"});
                q.setRows(1);
                q.setStart(0);

                QueryResponse queryResponse = searchServer.query(q);
                SolrDocumentList documentList = queryResponse.getResults();

                Iterator<SolrDocument> iter = documentList.iterator();

                if (iter.hasNext()) {
                    SolrDocument doc = iter.next();
                    return (Long) doc.getFieldValue("indextime");
                }
            } catch (Exception e) {
                logger.debug("Does not find last index time, will index all", e);
            }
            return 0;
        }

        /**
         * The documents and delete ids of one unit are applied together with the index-time marker
         * as a single commit. If Solr fails, all of them are rolled back together. The marker is
         * written with endTime, which callers pass as the stored marker, so a partial run leaves
         * its whole window to be re-read.
         */
        private void indexSearchUnit(SearchUnit su, long endTime) {
            try {                
                Collection<AbstractSolrDocument> searchDocs = getSolrDocForUpdate(su);
                List<String> deleteIds = getSolrDocIdForDelete(su);

                try {
                    if (searchDocs != null && !searchDocs.isEmpty()) {
                        searchServer.addBeans(searchDocs);
                    }
                    if (deleteIds != null && !deleteIds.isEmpty()) {
                        searchServer.deleteById(deleteIds);
                    }
                    updateIndexTime(endTime, false);
                    searchServer.commit();
                }catch(Exception e){
                    logger.error("Solr error detected during commit(). Rollback the changes ...", e);
                    searchServer.rollback();
                }
            } catch (Exception e) {
                logger.error("Index SearchUnit " + su.getDoc().getObjType() + "failed!", e);
            }
        }

        /**
         * Builds each delete id with createUuid from the unit's object type and the record id, the
         * same scheme updateIndexTime uses for its marker, so the ids match the uuids of indexed
         * documents of that type.
         */
        private List<String> getSolrDocIdForDelete(SearchUnit su) {
            List<String> ids = new ArrayList<String>();
            String objectType = su.getDoc().getObjType();
            for(Map<String, List<Object>> tbv:su.getDeleteVars().values()){
                for(List<Object> flst : tbv.values()){
                    for( Object recId : flst){
                      String uuid = AbstractSolrDocument.createUuid(objectType, recId.toString());
                      ids.add(uuid);
                    }
                }
            }
            return ids;
        }

        /**
         * Returns null, which the caller skips, when the unit has no data handler name, has no
         * pending update ids, or the looked-up bean is not a DataHandler. Otherwise the handler
         * builds the documents from the unit's current update vars.
         */
        private Collection<AbstractSolrDocument> getSolrDocForUpdate(SearchUnit su){
            String dh = su.getDatahandler();

            Collection<AbstractSolrDocument> searchDocs = null;
            if(dh != null && !su.getUpdateVars().isEmpty()){
              Object bean = JxServiceLocator.lookup(dh);                
              if(bean != null && bean instanceof DataHandler){
                 DataHandler dhmgr = (DataHandler)bean;
                 searchDocs = dhmgr.createSearchDocument(su);
              }
            }           
            return searchDocs;
        }

        /**
         * The window runs from the stored marker to endTime. Tracker failures are logged and give
         * null, which run() treats as "nothing to do this cycle".
         */
        private TrackedChanges checkDBChanged(SearchIndexSpec idx, long endTime) throws Exception {
            //Check the last time when index=starttime
            long startTime = getLastIndexTime();

            TrackedChanges changes = null;
            try{
                changes = dbTracker.getTrackedChanges(startTime, endTime);
            }catch(Exception e){
                logger.error("Tracking failed", e);
            }
            return changes;
        }
            

        /**
         * Returns false when the config or schema text is missing. generateSchema leaves the
         * schema unset when no field carries FieldInfo, so such an index never starts. The Solr
         * client is taken from the started core and cast to the embedded server type.
         */
        private boolean startSearchCore(){
            if(idx.getSearchConfig() == null || idx.getSearchSchema() == null){
                return false;
            }

            boolean ret = getSearchServerManager().startSearchCore(idx);
            if(ret){
                try{
                    searchServer = (EmbeddedSolrServer)getSearchServerManager().getSearchCore(idx).getEngineServer();
                }catch(Exception e){
                   logger.error("Failed on startSearchCore()",e);
                }
            }
            return ret;
        }        

        /**
         * The ${...} texts are placed into the context as plain strings, so wherever the template
         * references them the output holds Solr property placeholders that Velocity leaves alone
         * and Solr resolves when it loads the core. On failure the status is set to false and the
         * config is not replaced.
         */
        private void generateConfig(){
            VelocityContext ctx = new VelocityContext();
            ctx.put("indexer", idx);

            //resolvable vars in solr config
            ctx.put("abortOnConfigurationError", "${solr.abortOnConfigurationError:true}");
            ctx.put("solrdatadirpath", "${solr.data.dir:./solr/data}");
            ctx.put("solrdatadir", "${solr.data.dir}");
            ctx.put("clusteringenabled", "${solr.clustering.enabled:false}");
            ctx.put("solrhome", "${solr.home}");

            ClassLoader cl = SearchPlugin.class.getClassLoader();
            InputStream inputStream = cl.getResourceAsStream("net/jalnero/jmp/cmp/system/appinit/plugins/search-config.xml");
            Reader vtl = new InputStreamReader(inputStream);
            StringWriter resolvedXmlData = new StringWriter();
            try {
                if (!Velocity.evaluate(ctx, resolvedXmlData,
                        "Search Config", vtl)) {
                    throw new JMPException("Failed to generate config");
                }
                idx.setSearchConfig(resolvedXmlData.toString());
            } catch (Exception e) {
                logger.error("Failed to generate search config.", e);
                idx.setStatus(false);
            }
        }

        /**
         * Returns null when the class cannot be loaded. A class that does not extend
         * AbstractSolrDocument only gets a warning and is still returned and used.
         */
        private Class<?> getClassOfDoc(String className){
            Class<?> cls = null;
            try{
                cls = Class.forName(className);
            }catch(Exception e){
                logger.warn(className+"not found!", e);
            }

            if(cls != null){
               //check extends from AbstractSolrDocument
               if(!AbstractSolrDocument.class.isAssignableFrom(cls)){
                  logger.warn(className+" is not extend from AbstractSolrDocument!");
               }
            }
            return cls;
        }

        //extract metadata from annotations in document classes
        private void extractMetadata(){
            Collection<DocSpec> documents = idx.getDocinfo();

            for(DocSpec docSpec: documents){
                String clsname = docSpec.getDocCls();

                Class<?> cls = getClassOfDoc(clsname);
                if( cls == null) continue;

                SearchIndexInfo ann = cls.getAnnotation(SearchIndexInfo.class);
                SearchDocumentInfo docInfo = null;
                if(ann != null){
                    String objType = ann.objectType();
                                   
                    if(idx.getParsedDoc().get(objType) == null){
                       idx.getParsedDoc().put(objType, new SearchDocumentInfo());
                    }

                    docInfo = idx.getParsedDoc().get(objType);

                    docInfo.setObjType(objType);
                    docInfo.setDisplayName(ann.displayName());
                    docInfo.setMoClass(ann.moClass());
                    docInfo.setEntityClass(ann.entityClass());
                    docInfo.setDataHandler(ann.dataHandler());
                    docInfo.setDocClass(clsname);
                    docInfo.setHasOwnner(ann.hasOwnner());
                    // Owner types are copied only when hasOwnner is set; otherwise they are
                    // ignored.
                    if(docInfo.isHasOwnner()){
                        if( ann.ownnerType()!=null && ann.ownnerType().length > 0){
                            for(String ot : ann.ownnerType()){
                                docInfo.getOwnnerType().add(ot);
                            }
                        }
                    }

                    if( ann.fixedFields() !=null && ann.fixedFields().length > 0){
                        for(String ff : ann.fixedFields()){
                            docInfo.getFixedFields().add(ff);
                        }
                    }
                    if( ann.hiddenFields() !=null && ann.hiddenFields().length > 0){
                        for(String hf : ann.hiddenFields()){
                            docInfo.getHiddenFields().add(hf);
                        }
                    }
                    
                    docInfo.setHasChild(ann.hasChild());

                    JumpInfo jump = ann.jumpInfo();
                    // Jump info is set only when a task id is given. The event and sub-event ids
                    // are copied only when both are non-empty.
                    if(! jump.taskId().isEmpty()){
                        SearchJumpInfo info = new SearchJumpInfo();
                        info.setTaskId(jump.taskId());
                        info.setFilterkey(jump.filterkey());

                        if(!jump.eventId().isEmpty() && !jump.subEventId().isEmpty()){
                           info.setEventId(jump.eventId());
                           info.setSubEventId(jump.subEventId());
                        }
                        docInfo.setJumpInfo(info);
                    }

					docInfo.setVtl(ann.vtl());

                    docInfo.setHasRBAC(ann.rbac());
                    docInfo.setHasTagging(ann.tagging());

                    // All tables of one listener share the same SearchUnit. If two listeners of a
                    // document track the same table, the later one replaces the earlier in the
                    // document's searchUnit map.
                    for(DbChangeListener listener: ann.onDbChange()){
                        DbTable[] dbTables = listener.trackedDbTables();
                        SearchUnit su = new SearchUnit();

                        //datasource
                        su.setMysqlDs(idx.getMysqlDs());

                        //define dataFetchSql
                        su.setSql(listener.dataFetchSql());

                        //datamanger
                        su.setDatahandler(docInfo.getDataHandler());

                        //documentspec
                        su.setDoc(docInfo);

                        //cross tables
                        for(DbTable tb: dbTables){
                            idx.getTrackTables().put(tb.tableName(), createTableInfo(tb, ann.entityClass(), ann.tagging(), ann.rbac()));

                            su.getTables().add(tb.tableName());
                            docInfo.getSearchUnit().put(tb.tableName(), su);
                            if(!idx.getDbtable().containsKey(tb.tableName())){
                               idx.getDbtable().put(tb.tableName(), new HashSet<String>());
                            }
                            Set<String> linkedDocs=idx.getDbtable().get(tb.tableName());
                            if(!linkedDocs.contains(objType)){
                                linkedDocs.add(objType);
                            }
                        }
                    }
                    
                }

                // Classes without SearchIndexInfo contribute no fields.
                if(docInfo == null) continue;

                // Only fields that carry both the Solr Field annotation and FieldInfo are used.
                // Each becomes a SearchField on the document. Across documents, the first class to
                // declare a field name fixes that name's entry in the index field map that the
                // schema template reads.
                List<Field> fields = JxBeanUtil.getFieldsByAnnotation(cls, org.apache.solr.client.solrj.beans.Field.class);
                for(Field f: fields){
                   FieldInfo annFI = f.getAnnotation(FieldInfo.class);
                   if(annFI != null){
                      SearchField sf = new SearchField();
                      sf.setName(f.getName());
                      sf.setType(annFI.type().toString());
                      sf.setKey(annFI.isKey());
                      sf.setMultiValued(annFI.multiValued());
                      sf.setRequired(annFI.required());
                      sf.setSimpleSearch(annFI.simpleSearch());
                      sf.setStored(annFI.stored());
                      sf.setDisplayName(annFI.displayName());

                      docInfo.getSearchFields().put(f.getName(), sf);

                      //Set up index field
                      if(!idx.getIndexField().containsKey(f.getName())){
                          idx.getIndexField().put(f.getName(), sf);
                      }
                   }
                }
            }            
        }

        

        /**
         * Empty primaryTableName and foreignKey annotation values become null. The datasource name
         * always comes from the index spec, not from the annotation.
         */
        private TableInfo createTableInfo(DbTable  annTb, String entityClassName, boolean isTagging, boolean isRbac) {
            int tableId = annTb.tableId();
            String dsName = idx.getMysqlDs();
            String tableName = annTb.tableName();
            boolean isSecondary = (annTb.type() == DbTable.Type.SECONDARY);
            String foreignTableName = annTb.primaryTableName().isEmpty() ? null : annTb.primaryTableName();
            String foreignKey = annTb.foreignKey().isEmpty() ? null : annTb.foreignKey();

            boolean tagging = isTagging;
            boolean rbac = isRbac;
            
            return new TableInfo(tableId, dsName, tableName, entityClassName,
                    isSecondary, foreignTableName, foreignKey, tagging, rbac, annTb.indexChild());
        }

        /**
         * Nothing is generated when no fields were collected. startSearchCore then sees a null
         * schema and does not start the core.
         */
        private void generateSchema(){
            if(idx.getIndexField() == null || idx.getIndexField().isEmpty()) return;

            VelocityContext ctx = new VelocityContext();
            ctx.put("indexer", idx);

            ClassLoader cl = SearchPlugin.class.getClassLoader();
            InputStream inputStream = cl.getResourceAsStream("net/jalnero/jmp/cmp/system/appinit/plugins/search-schema.xml");
            Reader vtl = new InputStreamReader(inputStream);
            StringWriter resolvedXmlData = new StringWriter();
            try {
                if (!Velocity.evaluate(ctx, resolvedXmlData,
                        "Search Schema", vtl)) {
                    throw new JMPException("Failed to generate schema");
                }
                idx.setSearchSchema(resolvedXmlData.toString());                
            } catch (Exception e) {
                logger.error("Failed to generate search schema.", e);
                idx.setStatus(false);
            }
        }
    }

	/**
	 * Standalone check: it confirms the annotation can be read from a document class and that a
	 * Velocity reference to a value containing "${...}" is written out literally, logging the
	 * result at debug level.
	 */
	public static void main(String[] args) {
		SearchIndexInfo ann = LogicalDeviceSolrDocument.class.getAnnotation(SearchIndexInfo.class);
		if(ann != null){
			logger.debug("find it");
		}

        try {
            Velocity.init();
            VelocityContext ctx = new VelocityContext();
            ctx.put("dollar", "${solr.abortOnConfigurationError:true}");
            Reader vtl = new StringReader("$dollar");
            StringWriter resolvedXmlData = new StringWriter();
            if (!Velocity.evaluate(ctx, resolvedXmlData,
                    "Search Config", vtl)) {
                throw new JMPException("Failed to generate schema");
            }

            logger.debug(resolvedXmlData.toString());
        } catch (Exception e) {
            logger.error("Server error", e);            
        }
    }
}
