/*
 * Holds the system favorite nodes in memory, keyed by id, and mirrors them into an embedded table
 * that is read from XML under the sysFavorite tag and written back with it; a second table for
 * analysis reports is created lazily and written under sysBINode. readXML fills the favorite
 * table, init then rebuilds the id map from its rows, and each save or delete rebuilds the table
 * from the map and writes the FSConfig provider instance through the current environment. One
 * shared instance is handed out by getInstance.
 */
package com.fr.fs.control.systemmanager;

import com.fr.base.FRContext;
import com.fr.data.impl.EmbeddedTableData;
import com.fr.fs.FSConfig;
import com.fr.fs.base.entity.FavoriteNode;
import com.fr.fs.control.UserControl;
import com.fr.fs.control.dao.tabledata.TableDataDAOControl.ColumnColumn;
import com.fr.stable.xml.XMLPrintWriter;
import com.fr.stable.xml.XMLable;
import com.fr.stable.xml.XMLableReader;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 系统收藏夹和分析报表
 * 
 */
public class SystemManagerFavoriteAndADHOC implements XMLable {

	private static final long serialVersionUID = 5259276608463171496L;

	private static SystemManagerFavoriteAndADHOC sysFavoriteAndADHOC;

	private EmbeddedTableData sysFavoriteTableData; // 系统收藏夹

	private EmbeddedTableData sysBITableData;// 分析报表

	/**
	 * Maps a Long id to its FavoriteNode; after init this map drives everything, and the favorite
	 * table is regenerated from it on every change.
	 */
	private Map sysFavoriteNode_idMap = new Hashtable();

	/**
	 * 得到实例
	 * 
	 * @return SystemManagerFavoriteAndADHOC 返回SystemManagerFavoriteAndADHOC
	 */
	public static synchronized SystemManagerFavoriteAndADHOC getInstance() {
		// The instance is created on the first call and reused afterwards.
		if (sysFavoriteAndADHOC == null) {
			sysFavoriteAndADHOC = new SystemManagerFavoriteAndADHOC();
		}
		return sysFavoriteAndADHOC;
	}

	/**
	 * 读取xml
	 * 
	 * @param reader
	 *            xml读取器
	 */
	public void readXML(XMLableReader reader) {
		if (reader.isChildNode()) {
			String tagName = reader.getTagName();
			if ("sysFavorite".equals(tagName)) {
				// The getter creates the table with the favorite columns when absent, so the rows
				// read in have the column layout initFavoriteMap expects; only the sysFavorite tag
				// is read here.
				reader.readXMLObject(getSysFavoriteTabledata());
			}
		}
	}

	/**
	 * 写成xml
	 * 
	 * @param writer
	 *            xml 输出器
	 */
	public void writeXML(XMLPrintWriter writer) {
		// A table that was never created is left out of the output entirely.
		if (sysFavoriteTableData != null) {
			writer.startTAG("sysFavorite");
			getSysFavoriteTabledata().writeXML(writer);
			writer.end();
		}
		if (sysBITableData != null) {
			writer.startTAG("sysBINode");
			getSysBITabledata().writeXML(writer);
			writer.end();
		}
	}

	/**
	 * 克隆
	 * 
	 * @throws CloneNotSupportedException
	 *             克隆不支持异常
	 * @return SystemManagerFavoriteAndADHOC 系统管理收藏对象
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * 获取系统收藏夹表数据，不存在时初始化
	 * 
	 * @return EmbeddedTableData 用于收藏夹树的对象
	 */
	private EmbeddedTableData getSysFavoriteTabledata() {
		if (sysFavoriteTableData == null) {
			sysFavoriteTableData = initEmbeddedTableData(SysFavoriteNodeTable.COLUMNS);
		}
		return sysFavoriteTableData;
	}

	/**
	 * 获取分析报表表数据，不存在时初始化
	 * 
	 * @return EmbeddedTableData 可嵌入表对象数据
	 */
	private EmbeddedTableData getSysBITabledata() {
		if (sysBITableData == null) {
			sysBITableData = initEmbeddedTableData(SysBIReportTable.COLUMNS);
		}
		return sysBITableData;
	}

	/**
	 * 初始化可嵌入表数据
	 * 
	 * @param columns
	 *            列
	 * @return EmbeddedTableData 可嵌入表数据 列名和列名的类
	 */
	private EmbeddedTableData initEmbeddedTableData(ColumnColumn[] columns) {
		EmbeddedTableData embeddedTableData = new EmbeddedTableData();

		// Columns are added in array order, so for the favorite table index 0 is id, 1 is type and
		// 2 is entryid, the positions initFavoriteMap reads.
		for (int i = 0; i < columns.length; i++) {
			embeddedTableData.addColumn(columns[i].getName(),
					columns[i].getClazz());
		}
		return embeddedTableData;
	}

	/**
	 * 清空并重新加载收藏夹节点
	 */
	public void init() {
		synchronized (this) {
			// Clearing first makes the emptiness check in initFavoriteMap pass, forcing a full
			// reload from the table.
			sysFavoriteNode_idMap.clear();
			initFavoriteMap();
		}
	}

	/**
	 * 根据表数据初始化收藏夹节点映射
	 */
	private void initFavoriteMap() {

		synchronized (this) {

			// A map that already has entries is left as is, so calling this alone after the first
			// fill reloads nothing.
			if (sysFavoriteNode_idMap.isEmpty()) {// 判断是否已经初始化
				EmbeddedTableData sysFavoriteTableData = getSysFavoriteTabledata();
				int rowCount = sysFavoriteTableData.getRowCount();
				for (int row = 0; row < rowCount; row++) {
					// The id column holds strings, so it is parsed through toString, while the
					// type column is cast directly to Integer.
					Long id = new Long(sysFavoriteTableData.getValueAt(row, 0)
							.toString());
					FavoriteNode favoriteNode = new FavoriteNode(id.longValue());
					// Every node built from the table gets the super manager's user id.
					favoriteNode.setUserId(UserControl.getInstance().getSuperManagerID());
					favoriteNode.setType(((Integer) sysFavoriteTableData
							.getValueAt(row, 1)).intValue());
					favoriteNode.setEntryid(Long.parseLong(sysFavoriteTableData
							.getValueAt(row, 2).toString()));
					sysFavoriteNode_idMap.put(id, favoriteNode);
				}
			}
		}
	}

	/**
	 * 保存数据
	 * 
	 * @throws Exception
	 *             异常
	 */
	private void saveSysFavoriteTableData() throws Exception {
		// A fresh table replaces the old one, so nodes removed from the map disappear from it; row
		// order follows the map's iteration order, not id order.
		this.sysFavoriteTableData = initEmbeddedTableData(SysFavoriteNodeTable.COLUMNS);
		List rowValueList = null;
		FavoriteNode favorite = null;
		Set entrySet = sysFavoriteNode_idMap.entrySet();
		for (Iterator iterator = entrySet.iterator(); iterator.hasNext();) {
			Map.Entry element = (Map.Entry) iterator.next();
			favorite = (FavoriteNode) element.getValue();
			rowValueList = new ArrayList();
			// Id and entryid are written as strings and type as an Integer, matching the column
			// classes.
			rowValueList.add(String.valueOf(favorite.getId()));
			rowValueList.add(Integer.valueOf(favorite.getType()));
			rowValueList.add(String.valueOf(favorite.getEntryid()));
			this.sysFavoriteTableData.addRow(rowValueList);
		}

		FRContext.getCurrentEnv().writeResource(FSConfig.getProviderInstance());

	}

	/**
	 * 保存
	 * 
	 * @param favoriteNode
	 *            收藏夹节点
	 * @throws Exception
	 *             异常
	 */
	public synchronized void saveFavoriteNode(FavoriteNode favoriteNode) throws Exception {
		// The generated id overwrites any id the node already carried.
		long id = generateID(sysFavoriteNode_idMap);
		favoriteNode.setId(id);
		sysFavoriteNode_idMap.put(new Long(id), favoriteNode);

		this.saveSysFavoriteTableData();
	}

	/**
	 * 产生ID.从1开始
	 * 
	 * @param map
	 *            散列表
	 * @return  id
	 */
	private long generateID(Map map) {
		// Finds the smallest positive id not yet a key; with keys {1, 2, 4}, 1 and 2 are taken and
		// 3 is returned.
		long id = 1;
		while (true) {
			if (map.get(new Long(id)) != null) {
				id++;
				continue;
			} else {
				break;
			}
		}
		return id;
	}

	/**
	 * 根据ID删除对象
	 * 
	 * @param entryId
	 *            节点id
	 * @return 是否删除
	 * @throws Exception
	 *             异常
	 */
	public synchronized boolean deleteFavoriteNodeById(long entryId) throws Exception {
		// Always returns true, even when the id was absent, and the table is rewritten either way.
		sysFavoriteNode_idMap.remove(new Long(entryId));
		this.saveSysFavoriteTableData();
		return true;
	}

	/**
	 * 查找系统收藏夹节点
	 * 
	 * @throws CloneNotSupportedException
	 *             克隆不支持异常
	 * @return List 列表
	 */
	public synchronized List findSysFavoriteNodes() throws CloneNotSupportedException {
		List nodes = new ArrayList();
		Map.Entry entry = null;
		for (Iterator iterator = sysFavoriteNode_idMap.entrySet().iterator(); iterator
				.hasNext();) {
			entry = (Map.Entry) iterator.next();
			FavoriteNode favoriteNode = (FavoriteNode) entry.getValue();
			// Callers receive clones, in the map's iteration order.
			nodes.add(favoriteNode.clone());
		}
		return nodes;
	}

	private static final class SysBIReportTable {

		private static final ColumnColumn[] COLUMNS = {
				new ColumnColumn("id", String.class),
				new ColumnColumn("path", String.class),
				new ColumnColumn("reportName", String.class),
				new ColumnColumn("createTime", java.sql.Date.class),
				new ColumnColumn("modifyTime", java.sql.Date.class),
				new ColumnColumn("type", String.class),
				new ColumnColumn("description", String.class) };

	}

	private static final class SysFavoriteNodeTable {

		/**
		 * Column order here fixes the indices 0, 1 and 2 read back in initFavoriteMap.
		 */
		private static final ColumnColumn[] COLUMNS = {
				new ColumnColumn("id", String.class),
				new ColumnColumn("type", Integer.class),
				new ColumnColumn("entryid", String.class) // 入口id
				};

	}
}
