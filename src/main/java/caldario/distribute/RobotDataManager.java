/*
 * Keeps a league's robot data files on local disk in step with a central server's file lists, in
 * stages that share the league store directory and a cache directory. The constructor compares
 * each robot's listed files with its store directory, deletes local files the server does not list
 * and queues download requests for missing or differing ones. setDownloadedData then unpacks the
 * returned zip data and mirrors every store directory into the cache. copyToStoreArea restores
 * store directories from that cache, and setUploadData compares the store with the server's lists
 * after battles to build zipped uploads and delete lists.
 */
package caldario.distribute;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

import caldario.common.beans.BattleDivisionResult;
import caldario.common.beans.BattleDivisionSpec;
import caldario.common.beans.DownloadFiles;
import caldario.common.beans.RobotData;
import caldario.common.beans.RobotDataSpec;
import caldario.common.beans.RobotVersion;

/**
 * Managing robot's data for robocode.
 */
public class RobotDataManager {
	private static Logger logger = Logger.getLogger(RobotDataManager.class);
	private BattleDivisionSpec divisionSpec;
	private File leagueDir;
	private File robotCacheRoot;
	/**
	 * Download requests, one DownloadFiles per robot that needs at least one file; filled only
	 * while the constructor runs.
	 */
	private LinkedList requests = new LinkedList();
	/**
	 * Used only to format file times in log messages.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	/**
	 * The requests are built here, so by the time the constructor returns, local files the server
	 * does not list are already deleted and each robot's cache directory is removed.
	 */
	public RobotDataManager(File robotDataRoot, File robotCacheRoot, BattleDivisionSpec divisionSpec) throws Exception {
		this.divisionSpec = divisionSpec;
		leagueDir = new File(robotDataRoot, ""+divisionSpec.getLeagueId());
		this.robotCacheRoot = robotCacheRoot;
		generateDownloadRequest();
	}

	/**
	 * 中央サーバーとローカルのデータを比較して，ローカルに足りないファイルをリクエストとして作成する．
	 * なお，ローカルファイルの更新日時は2秒単位に切り上げて比較する．
	 * @throws Exception
	 */
	private void generateDownloadRequest() throws Exception {
		logger.info("Robot's data synchronization(download) start.");
		RobotVersion[] robots = divisionSpec.getRobots();
		for(int i = 0; i < robots.length; i++) {
			String jarFileName = robots[i].getJarFile();
			String className = robots[i].getClassName();
			logger.info("Checking robot's data. ["+className+"]");
			File robotDataDir = new File(leagueDir, jarFileName);
			String path = className.replace('.', File.separatorChar);
			// The cache directory is the class path under a folder named after the jar plus an
			// underscore: jar "a.jar" and class "x.Y" give robotCacheRoot/a.jar_/x/Y.data. It is
			// removed here and rebuilt only by setDownloadedData.
			File robotCacheDataDir = 
				new File(robotCacheRoot, jarFileName+"_"+File.separator+path+".data");
			if(robotCacheDataDir.exists()) {
				rmdir(robotCacheDataDir);
			}
			RobotDataSpec[] dataSpecs = robots[i].getFiles();
			if(dataSpecs != null){
				if(!robotDataDir.exists()) {
					robotDataDir.mkdirs();
				}
				// 中央サーバー上のロボットデータファイル．
				Arrays.sort(dataSpecs, new RobotDataSpecComparator());
				logger.debug("Center server ("+dataSpecs.length+"files):");
				for(int j = 0; j < dataSpecs.length; j++) {
					logger.debug(
						"  ["+dataSpecs[j].getName()+"] "
						+formatter.format(new Date(dataSpecs[j].getTime()))
						+" "+dataSpecs[j].getSize() + "bytes."
					);
				}
				// ローカルのロボットデータファイル．
				File[] localFiles = robotDataDir.listFiles();
				Arrays.sort(localFiles, new FileComparator());
				logger.debug("Local ("+localFiles.length+"files):");
				for(int j = 0; j < localFiles.length; j++) {
					logger.debug(
						"  ["+localFiles[j].getName()+"] "
						+ formatter.format(new Date(localFiles[j].lastModified()))
						+ " " + localFiles[j].length() + "bytes."
					);
				}
				// ファイル比較
				RobotDataSpec dataSpec = null;
				File localFile = null;
				LinkedList list = new LinkedList();
				// Merge walk over two name-sorted lists: each pass takes at most one new item per
				// side, consumes the smaller name (or both on a tie) and keeps the other pending.
				// Once the server list is used up comp is forced to 1, so leftover local files are
				// deleted; once the local list is used up comp is -1, so leftover server files are
				// requested. For server [a,c] and local [b,c]: a is requested, b deleted, c
				// compared.
				for(int j = 0, k = 0;
					j < dataSpecs.length || k < localFiles.length || dataSpec != null || localFile != null ;
				) {
					if(dataSpec == null && j < dataSpecs.length) {
						dataSpec = dataSpecs[j++];
					}
					if(localFile == null && k < localFiles.length) {
						localFile = localFiles[k++];
					}
					int comp = 0;
					if(dataSpec == null) {
						comp = 1;
					} else if(localFile == null) {
						comp = -1;
					} else {
						comp = dataSpec.getName().compareTo(localFile.getName());
					}
					if(comp < 0) {
						list.add(dataSpec);
						logger.info("  Not found    ["+dataSpec.getName()+"]");
						dataSpec = null;
					} else if(comp > 0) {
						logger.info("  Deleted      ["+localFile.getName()+"]");
						localFile.delete();
						localFile = null;
					} else {
						long localTime = localFile.lastModified();
						// 2秒単位に切り上げる
						long fragment = localTime % 2000;
						if (fragment > 0) {
							localTime += 2000 - fragment;
						}
						if(
							localTime != dataSpec.getTime()
							|| localFile.length() != dataSpec.getSize()
						) {
							list.add(dataSpec);
							logger.info("  Changed     ["+dataSpec.getName()+"]");
						} else {
							logger.debug("  Not Changed ["+dataSpec.getName()+"]");
						}
						dataSpec = null;
						localFile = null;
					}
				}
				// リクエスト追加
				if(list.size() != 0) {
					DownloadFiles downloadFiles = new DownloadFiles();
					downloadFiles.setJarFileName(jarFileName);
	                downloadFiles.setClassName(className);
					downloadFiles.setFiles(
						(RobotDataSpec[])list.toArray(new RobotDataSpec[list.size()])
					);
					requests.add(downloadFiles);
				}
			}
			// 中央サーバーにデータがないロボット．
			else {
				// The server lists no files for this robot, so the whole local directory is
				// removed.
				logger.debug("  ["+className+"] doesn't have any data.");
				if(robotDataDir.exists()) {
					rmdir(robotDataDir);
				}
			}
		}
	}
	/**
	 * 足りないファイルのダウンロード用リクエストを取得する．
	 * @return ダウンロード用リクエスト
	 */
	public DownloadFiles[] getDownloadRequest() {
		// Returns a new array on each call; the queued requests themselves are not cleared.
		return (DownloadFiles[])requests.toArray(new DownloadFiles[requests.size()]);
	}
	/**
	 * 新しい対戦データから，足りないロボットデータを取得して保存する．
	 * @param datas 対戦データ
	 * @throws Exception
	 */
	public void setDownloadedData(RobotData[] datas) throws Exception {
		// 中央サーバーから送られてきた新しいデータを保存する．
		for(int i = 0; i < datas.length; i++) {
			// Each RobotData carries one robot's files as a zip archive in memory.
			String jarFileName = datas[i].getJarFileName();
			String className = datas[i].getClassName();
			logger.info("Downloaded ["+className+"]'s data.");
			File robotDataDir = new File(leagueDir, jarFileName);
			// リーグディレクトリの外を指すデータは保存しない
			String leagueDirPath = leagueDir.getCanonicalPath() + File.separator;
			if(!robotDataDir.getCanonicalPath().startsWith(leagueDirPath)) {
				logger.warn("  Invalid jar file name ["+jarFileName+"]");
				continue;
			}
			String baseDirPath = robotDataDir.getCanonicalPath() + File.separator;
			ZipInputStream in = 
				new ZipInputStream(
					new BufferedInputStream(
						new ByteArrayInputStream(datas[i].getData())
					)
				);
			ZipEntry entry = null;
			byte[] buf = new byte[8192];
			while((entry = in.getNextEntry()) != null) {
				File file = new File(robotDataDir, entry.getName());
				// データディレクトリの外を指すエントリは書き込まない
				if(!file.getCanonicalPath().startsWith(baseDirPath)) {
					continue;
				}
				BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
				try {
					int len = 0;
					// On a ZipInputStream, read returns -1 at the end of the current entry, so
					// only this entry's bytes are written.
					while((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
				// The entry's time becomes the file's modification time, so later comparisons
				// against the server's times match for files that have not changed since.
				file.setLastModified(entry.getTime());
				logger.info(
					"  "+entry.getName()
					+" "+formatter.format(new Date(entry.getTime()))
					+" "+file.length() + "bytes."
				);
			}
			in.close();
		}
		// 保存したロボットデータを退避させる．
		RobotVersion[] robots = divisionSpec.getRobots();
		// After all writes, each existing store directory is copied into its cache directory,
		// overwriting same-named files; cache files with no store counterpart are left in place.
		for(int i = 0; i < robots.length; i++) {
			String jarFileName = robots[i].getJarFile();
			String className = robots[i].getClassName();
			File robotDataDir = new File(leagueDir, jarFileName);
			String path = className.replace('.', File.separatorChar);
			File robotCacheDataDir = 
				new File(robotCacheRoot, jarFileName+"_"+File.separator+path+".data");
			if(robotDataDir.exists()) {
				robotCacheDataDir.mkdirs();
				copyFiles(robotDataDir, robotCacheDataDir);
			}
		}
	}
	/**
	 * キャッシュのデータをロボット保存領域にコピーする.
	 * @param robots 対戦データ
	 */
	public void copyToStoreArea(RobotVersion[] robots) throws Exception {
		// Each store directory is replaced by its cache copy; a robot without a cache directory
		// ends up with no store directory.
		for(int i = 0; i < robots.length; i++) {
			String jarFileName = robots[i].getJarFile();
			String className = robots[i].getClassName();
			File robotDataDir = new File(leagueDir, jarFileName);
			String path = className.replace('.', File.separatorChar);
			File robotCacheDataDir = 
				new File(robotCacheRoot, jarFileName+"_"+File.separator+path+".data");
			if(robotDataDir.exists()) {
				rmdir(robotDataDir);
			}
			if(robotCacheDataDir.exists()) {
				robotDataDir.mkdirs();
				copyFiles(robotCacheDataDir, robotDataDir);
			}
		}
	}
	/**
	 * 対戦終了後，ロボットデータの何が変更されたかチェックして，中央サーバーにアップロードするデータを取得する．<br>
	 * @param divisionSpec 対戦データ（ロボットの名前などが格納されている）
	 * @param result 中央サーバーにアップロードする対戦結果（ロボットデータを格納する）
	 * @throws IOException
	 */
	public void setUploadData(BattleDivisionSpec divisionSpec, BattleDivisionResult result) throws IOException {
		logger.info("Robot's data synchronization(upload) start.");
		// Only robots for which createUploadData returns non-null are included, so the result
		// holds an empty array when nothing changed. The divisionSpec parameter is used here, not
		// the field.
		LinkedList datas = new LinkedList();
		RobotVersion[] divisionRobots = divisionSpec.getRobots();
		for(int i = 0; i < divisionRobots.length; i++) {
			RobotData data = createUploadData(divisionRobots[i]);
			if(data != null) {
				datas.add(data);
			}
		}
		result.setRobotDatas(
			(RobotData[])datas.toArray(
				new RobotData[datas.size()]
			)
		);
	}
	/**
	 * １つのロボットについて，中央サーバー上のファイルと対戦後の（変化した）ファイルを比較し，
	 * 中央サーバーに送信するデータ（RobotData）を作成する．
	 * @param robot ロボットバージョンデータ
	 * @return ロボットデータ
	 * @throws IOException
	 */
	private RobotData createUploadData(RobotVersion robot) throws IOException {
		String jarFileName = robot.getJarFile();
		String className = robot.getClassName();
		logger.info("Checking robot's data. ["+className+"]");
		File robotDataDir = new File(leagueDir, jarFileName);
		RobotData data = new RobotData();
		data.setRobotVersionId(robot.getRobotVersionId());
		data.setJarFileName(jarFileName);
		data.setClassName(className);
		// With no store directory, data flagged existsDir false is returned when the server lists
		// files for the robot; with no files on either side null is returned.
		if(!robotDataDir.exists()) {
			if(robot.getFiles() != null) {
				// 既存データが中央サーバーにあるのに，ロボットローカルぼデータ保存領域にデータがない．
				// 中央サーバーのデータを削除する．
				logger.info("  robocode data dir doesn't exist. Central server's dir will be deleted.");
				data.setExistsDir(false);
				return data;
			} else {
				// 既存データが中央サーバーに無く，ロボットローカルぼデータ保存領域にもデータが無い．
				// 何もしない．
				logger.debug("  robocode data dir doesn't exist.");
				return null;
			}
		}
		// 中央サーバー上のロボットデータファイル．
		RobotDataSpec[] centerFiles = robot.getFiles();
		if(centerFiles == null) {
			centerFiles = new RobotDataSpec[0];
		} else {
			Arrays.sort(centerFiles, new RobotDataSpecComparator());
		}
		// ローカル（保存領域）のデータファイル．
		File[] storeFiles = null;
		if(robotDataDir.exists()){
			storeFiles = robotDataDir.listFiles();
			Arrays.sort(storeFiles, new FileComparator());
		} else {
			robotDataDir.mkdirs();
			storeFiles = new File[0];
		}
		// ログ
		if(logger.isDebugEnabled()) {
			logger.debug("Center dir ("+centerFiles.length+"files):");
			for(int j = 0; j < centerFiles.length; j++) {
				logger.debug(
					"  ["+centerFiles[j].getName()+"] "
					+formatter.format(new Date(centerFiles[j].getTime()))
					+" "+centerFiles[j].getSize() + "bytes."
				);
			}
			logger.debug("Store dir ("+storeFiles.length+"files):");
			for(int j = 0; j < storeFiles.length; j++) {
				logger.debug(
					"  ["+storeFiles[j].getName()+"] "
					+ formatter.format(new Date(storeFiles[j].lastModified()))
					+ " " + storeFiles[j].length() + "bytes."
				);
			}
		}
		LinkedList uploadFiles = new LinkedList();
		LinkedList deleteFiles = new LinkedList();
		RobotDataSpec centerFile = null;
		File storeFile = null;
		// Same merge walk as the download side with the roles swapped: the store name is compared
		// to the center name, store-only files go to upload and center-only specs go to the delete
		// list. An exhausted center list gives -1, so remaining store files are uploaded; an
		// exhausted store list gives 1, so remaining center specs are deleted.
		for(int j = 0, k = 0;
			j < centerFiles.length || k < storeFiles.length || centerFile != null || storeFile != null ;
		) {
			if(centerFile == null && j < centerFiles.length) {
				centerFile = centerFiles[j++];
			}
			if(storeFile == null && k < storeFiles.length) {
				storeFile = storeFiles[k++];
			}
			int comp = 0;
			if(centerFile == null) {
				comp = -1;
			} else if(storeFile == null) {
				comp = 1;
			} else {
				comp = storeFile.getName().compareTo(centerFile.getName());
			}
			if(comp < 0) {
				logger.info(
					"  New file    ["+storeFile.getName()+"] "
					+ formatter.format(new Date(storeFile.lastModified()))
					+ " " + storeFile.length() + "bytes."
				);
				uploadFiles.add(storeFile);
				storeFile = null;
			} else if(comp > 0) {
				deleteFiles.add(centerFile);
				logger.info("  Deleted     ["+centerFile.getName()+"]");
				centerFile = null;
			} else {
				long storeTime = storeFile.lastModified();
				// Times are compared exactly here, without the 2-second rounding used when
				// building download requests.
				if(
					centerFile.getTime() != storeTime
					|| centerFile.getSize() != storeFile.length()
				) {
					logger.info(
						"  Changed     ["+storeFile.getName()+"] "
						+ formatter.format(new Date(storeFile.lastModified()))
						+ " " + storeFile.length() + "bytes."
					);
					uploadFiles.add(storeFile);
				} else {
					logger.debug(
						"  Not Changed ["+storeFile.getName()+"] "
						+ formatter.format(new Date(storeFile.lastModified()))
						+ " " + storeFile.length() + "bytes."
					);
				}
				centerFile = null;
				storeFile = null;
			}
		}
		// Returning null leaves this robot out of the upload entirely.
		if(uploadFiles.size() == 0 && deleteFiles.size() == 0) {
			// 何も変更なし
			return null;
		}
		// 削除ファイルリスト作成
		data.setDeleteFiles((RobotDataSpec[])deleteFiles.toArray(new RobotDataSpec[deleteFiles.size()]));
		// ZIP化
		if(uploadFiles.size() != 0) {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(byteOut));
			byte[] buf = new byte[8192];
			for(Iterator iter = uploadFiles.iterator(); iter.hasNext();) {
				File file = (File)iter.next();
				// Entries carry only the bare file name plus its time and size, which
				// setDownloadedData later applies on the receiving side.
				ZipEntry entry = new ZipEntry(file.getName());
				entry.setTime(file.lastModified());
				entry.setSize(file.length());
				zipOut.putNextEntry(entry);
				BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
				try {
					int len = 0;
					while((len = in.read(buf)) != -1) {
						zipOut.write(buf, 0, len);
					}
				} finally {
					in.close();
				}
				zipOut.closeEntry();
			}
			// finish and close flush the buffered zip output, including its trailing directory,
			// into byteOut before its bytes are taken.
			zipOut.finish();
			zipOut.close();
			data.setData(byteOut.toByteArray());
		}
		// ロボットデータ保存領域のファイルリストを，ロボットバージョンデータに格納
		data.setExistsDir(true);
		// The robot's file list is replaced in place with the current store listing, size cast to
		// int, so the RobotVersion passed in reflects what was uploaded.
		File[] files = robotDataDir.listFiles();
		RobotDataSpec[] dataSpecs = new RobotDataSpec[files.length];
		for(int fileIndex = 0; fileIndex < files.length; fileIndex++) {
			dataSpecs[fileIndex] = new RobotDataSpec();
			dataSpecs[fileIndex].setName(files[fileIndex].getName());
			dataSpecs[fileIndex].setSize((int)files[fileIndex].length());
			dataSpecs[fileIndex].setTime(files[fileIndex].lastModified());
		}
		robot.setFiles(dataSpecs);

		return data;
	}
	/**
	 * ディレクトリ削除．
	 * @param dir 削除ディレクトリ
	 */
	private void rmdir(File dir) {
		// Deletes the direct children and then the directory itself; it does not descend into
		// subdirectories. Callers check that the directory exists first.
		File[] children = dir.listFiles();
		for(int i = 0; i < children.length; i++) {
			children[i].delete();
		}
		dir.delete();
	}
	/**
	 * ディレクトリコピー．
	 * @param fromDir コピー元
	 * @param toDir コピー先
	 * @throws IOException
	 */
	private void copyFiles(File fromDir, File toDir) throws IOException {
		// Only regular files with non-zero length are copied; directories and empty files are
		// skipped.
		File[] files = fromDir.listFiles(new FileFilter() {
			public boolean accept(File file) {
				return file.isFile() && file.length() > 0;
			}
		});
		byte[] buf = new byte[8192];
		for(int i = 0; i < files.length; i++) {
			File outFile = new File(toDir, files[i].getName());
			BufferedInputStream in = 
				new BufferedInputStream(new FileInputStream(files[i]));
			try {
				BufferedOutputStream out =
					new BufferedOutputStream(new FileOutputStream(outFile));
				try {
					int len = 0;
					while((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			// The source's modification time is copied so later comparisons against server times
			// still hold.
			outFile.setLastModified(files[i].lastModified());
		}
	}
	/**
	 * Both comparators order by name alone, matching the compareTo used in the merge walks.
	 */
	public class RobotDataSpecComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			RobotDataSpec r1 = (RobotDataSpec)o1;
			RobotDataSpec r2 = (RobotDataSpec)o2;
			return r1.getName().compareTo(r2.getName());
		}
	}
	public class FileComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			File r1 = (File)o1;
			File r2 = (File)o2;
			return r1.getName().compareTo(r2.getName());
		}
	}
}
