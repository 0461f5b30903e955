/*
 * Collects the app's log files and zips them into the log base directory. Archive names are built
 * from the user type, the user id from preferences, an optional log level and the current time.
 * The QiNiu-named variants also build an upload key of the form app/log/…/name, add an MD5 of that
 * key to both key and file name, and return the file and key in a map. Since archives are written
 * into the same folder that is listed, the listing skips .zip entries.
 */
package com.pelnonor.core.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class AppLogs {


    /**
     * 七牛上传文件的文件
     */
    public static String QI_NIU_FILE = "file";


    /**
     * 七牛上传文件的key
     */
    public static String QI_NIU_KEY = "key";

    public static String getUserId(Context context, boolean teacher) {
        // Teachers are read from "teacher_id", everyone else from "user_id". A missing id gives
        // "", so names then hold an empty part, for example "ATeacher__<stamp>.zip".
        return (String) UserDataPrefs.get(context, teacher ? "teacher_id" : "user_id", "");
    }

    /**
     * 压缩日志文件到Zip
     */
    public static File zipAppLogsToFile(Context context, boolean teacher) {
        return zipAppLogsToFile(context, getAppLogsPath(context), teacher, 0);
    }

    /***
     *  压缩日志文件,按七牛上传命名
     *  返回值 [file,key]
     */
    public static HashMap<String, Object> zipAppLogsToFileQiNiu(Context context, boolean teacher) {
        return zipAppLogsToFileQiNiu(context, getAppLogsPath(context), teacher, 0);
    }

    public static HashMap<String, Object> zipAppLogsToFileQiNiu(Context context, boolean teacher, int logLevel) {
        return zipAppLogsToFileQiNiu(context, getAppLogsPath(context), teacher, logLevel);
    }

    public static File zipAppLogsToFile(final Context context, final boolean teacher, final int logLevel) {
        return zipAppLogsToFile(context, getAppLogsPath(context), teacher, logLevel);
    }


    /**
     * 压缩给定的文件集合
     */
    public static File zipAppLogsToFile(final Context context, final Collection<File> files,
                                        final boolean teacher, final int logLevel) {

        final String logBasePath = LogFileUtils.getLogBasePath(context);

        final CharSequence nowStamp = DateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis());
        final String id = getUserId(context, teacher);

        File zipFile;
        String type = getUserTypeStr(teacher);
        String zipFilePath;
        // Zero or negative levels leave the level out. For example, teacher id 42 at level 3 gives
        // "<base>/ATeacher_42_3_<yyyyMMddHHmmss>.zip", and at level 0
        // "<base>/ATeacher_42_<yyyyMMddHHmmss>.zip".
        if (logLevel <= 0) {
            zipFilePath = String.format("%s/A%s_%s_%s.zip",
                    logBasePath, type, id, nowStamp);
        } else {
            zipFilePath = String.format("%s/A%s_%s_%d_%s.zip",
                    logBasePath, type, id, logLevel, nowStamp);
        }

        try {
            zipFile = new File(zipFilePath);
            ZipUtils.zipFiles(files, zipFile);
        } catch (Exception ce) {
            zipFile = null;
        }

        return zipFile;
    }



    /**
     * 压缩给定的文件集合,qiniu 服务器上传命名
     */
    public static HashMap<String, Object> zipAppLogsToFileQiNiu(final Context context, final Collection<File> files,
                                                                final boolean teacher, final int logLevel) {

        final String logBasePath = LogFileUtils.getLogBasePath(context);

        final String id = getUserId(context, teacher);

        File zipFile;
        String type = getUserTypeStr(teacher);
        String zipFilePath;
        String md5 = "";
        StringBuilder fileNameB = new StringBuilder();
        // The stamp is twelve characters, yyMMddHHmmss. subSequence(0, 4) takes year and month
        // (yyMM) and subSequence(4, 6) takes the day, so the key path is app/log/yyMM/dd/….
        final CharSequence nowStamp = DateFormat.format("yyMMddHHmmss", System.currentTimeMillis());
        if (logLevel <= 0) {
            fileNameB.append("app/log/"+nowStamp.subSequence(0, 4)+"/"+ nowStamp.subSequence(4, 6)+"/A" + type + "_" + id + "_" + nowStamp);
            //MD5 【app/log/年/月/A类型_用户id_时间】
            try {
                // If hashing fails md5 stays "", and both names then end in "_.zip".
                md5 = Md5Utils.getStringMD5(fileNameB.toString());
            } catch (Exception e) {
            }
            // The local name for level 0 is "<base>/A<type>_<id>_<stamp>_<md5>.zip".
            zipFilePath = String.format("%s/A%s_%s_%s_%s.zip",
                    logBasePath, type, id, nowStamp, md5);
        } else {
            fileNameB.append("app/log/"+nowStamp.subSequence(0, 4)+"/"+ nowStamp.subSequence(4, 6)+"/A" + type + "_" + logLevel + "_" + id + "_" + nowStamp);
            //MD5 【app/log/年/月/A类型_级别_用户id_时间】
            try {
                md5 = Md5Utils.getStringMD5(fileNameB.toString());
            } catch (Exception e) {
            }
            // With a level, the local name puts the level before the id
            // ("A<type>_<level>_<id>_…"), unlike zipAppLogsToFile, which puts the id first.
            zipFilePath = String.format("%s/A%s_%d_%s_%s_%s.zip",
                    logBasePath, type, logLevel, id, nowStamp, md5);
        }

        try {
            zipFile = new File(zipFilePath);
            ZipUtils.zipFiles(files, zipFile);
        } catch (Exception ce) {
            zipFile = null;
        }


        // Runs after zipping, so the key ("<path>_<md5>.zip") is returned even when "file" is
        // null.
        fileNameB.append("_").append(md5).append(".zip");
        HashMap<String, Object> returnMap = new HashMap<>();
        returnMap.put("file",zipFile);
        returnMap.put("key",fileNameB.toString());
        return returnMap;
    }


    public static List<File> getAppLogsPath(final Context context) {
        // Lists the log base directory from LogFileUtils. This is the same folder the zip methods
        // write into.
        return getAppLogsPathList(LogFileUtils.getLogBasePath(context));
    }

    /**
     * 日志文件列表
     */
    public static List<File> getAppLogsPathList(final String path) {
        File[] list;
        File appPath;

        // A null path makes the File constructor throw, and the method then returns null. A
        // missing or unreadable directory instead gives an empty list.
        try {
            appPath = new File(path);
        } catch (NullPointerException npe) {
            return null;
        }

        if (appPath.exists()) {
            list = appPath.listFiles();
        } else {
            list = null;
        }

        final List<File> logs = new ArrayList<>();
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; ++i) {
                final File file = list[i];
                // Existing archives are skipped so that old zips are not packed into new ones.
                // Other entries, subdirectories included, are kept, and nothing is listed
                // recursively.
                if (file.getAbsolutePath().endsWith(".zip"))
                    continue;
                logs.add(file);
            }
        }

        return logs;
    }

    public static void dropFile(String path) {
        if (path != null) {
            File zipFile = new File(path);
            // The result of delete() is ignored, so a file that could not be removed is not
            // reported.
            zipFile.delete();
        }
    }

    public static void dropFile(File file) {
        if (file != null) {
            file.delete();
        }
    }

    public static String getUserTypeStr(boolean teacher) {
        return teacher ? "Teacher" : "Student";
    }
}
