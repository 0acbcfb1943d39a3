/*
 * Static helpers for the DRM download code: HTTP downloads to local files, zip extraction into a
 * directory, file and directory housekeeping, log wrappers gated by DxConstant.isDebug, and text
 * for MediaPlayer error codes. The two download methods report differently: downloadFile2 POSTs
 * three form fields and returns an HttpServiceResponse, while downloadFile fetches a URL with
 * retries and returns 1 or 0. Several helpers build on one another: removeFile and downloadFile
 * rely on checkFileExists, and unZip relies on isInsideDir to keep every entry under the target
 * directory. Calls share no state beyond TAG and the isDebug flag.
 */
package com.brivolor.drmdlc.api.util;

import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import com.brivolor.drmdlc.api.constant.DxConstant;
import com.brivolor.drmdlc.api.exceptions.DrmUpdateRequiredException;
import com.brivolor.drmdlc.api.model.HttpServiceResponse;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DxCoreUtility { 
    
    private static final String TAG = "DxCoreUtility";
    
    /**
     * Sends param1, param2 and param3 as form fields p1, p2 and p3 to requestUrl and, on HTTP 200
     * or 201, streams the reply body into savedFile. Only the response message and the success
     * flag are filled from the server. A null URL or target path returns an untouched response,
     * which reads as a failure. Malformed URLs, timeouts and other I/O errors are stored through
     * setException instead of being thrown.
     */
    public static HttpServiceResponse downloadFile2(String requestUrl,String requestMethod, 
            String savedFile,String param1,String param2,String param3) {
        
        HttpServiceResponse response = new HttpServiceResponse();
        if (requestUrl == null || savedFile == null) {
            return response;
        }
        
        InputStream inputStream = null;
        
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(requestMethod == null? DxConstant.REQUEST_METHOD_POST:requestMethod);
            conn.setRequestProperty("Charset", "UTF-8");  
            conn.setDoOutput(true);

            // http request
            conn.connect();
            
          //POST parameters
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Builds a URL-encoded form body; for example, param1 "a b", param2 "1" and param3
            // "x&y" give "p1=a+b&p2=1&p3=x%26y".
            String content = URLEncoder.encode("p1", "UTF-8") + "=" + URLEncoder.encode(param1, "UTF-8");
            content += "&" + URLEncoder.encode("p2", "UTF-8") + "=" + URLEncoder.encode(param2, "UTF-8");
            content += "&" + URLEncoder.encode("p3", "UTF-8") + "=" + URLEncoder.encode(param3, "UTF-8");
            out.writeBytes(content);
            out.flush();
            out.close();
                        
            // Any other status leaves success false and writes no file, since savedFile is only
            // opened after the status is accepted.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK || conn.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
                response.setHttpResponseMessage(conn.getResponseMessage());
                inputStream = conn.getInputStream();
                FileOutputStream out1 = new FileOutputStream(savedFile);
                try {
                    // Copies in HTTP_BUFFER_SIZE (4096-byte) chunks, writing only readCount bytes
                    // of each read so that a short final chunk is not padded.
                    byte[] buf = new byte[DxConstant.HTTP_BUFFER_SIZE];
                    int readCount = 0;
                    while ((readCount = inputStream.read(buf)) != -1) {
                        out1.write(buf, 0, readCount);
                    }
                } finally {
                    out1.close();
                }
                response.setSuccess(true);
            }
        } catch (MalformedURLException e) {
            response.setException(e);
            e.printStackTrace();            
        } catch (SocketTimeoutException ste) { 
            response.setException(ste);
            ste.printStackTrace();                
        } catch (IOException ie) {
            response.setException(ie);
            ie.printStackTrace();
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } 
        }
        return response;
    }
 
    
  
    /**
     * 
     * @param ex
     * @return
     */
    public static String getStackTraceString( Throwable ex ) {
        // Captures the full printStackTrace output, causes included, as a string; a null throwable
        // gives null.
        String stackTrace = null;
        
        if ( ex == null ) {
            return stackTrace;
        }
       
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter( sw );
        ex.printStackTrace( pw );
        pw.close();
        stackTrace = sw.toString();
        return stackTrace;
    }

    /**
     * create folder and return
     * @param fileDir
     */
    public static File createFileDir(String fileDir) {
        // Returns the File whether or not creation succeeded: the mkdirs result is not used, so
        // existence is checked again below and a failure is only logged.
        File dltDir = new File(fileDir);
        if(!dltDir.exists()){
            dltDir.mkdirs();        
            Log.d(TAG, "Create File Direction : " +dltDir);
        }else{
            Log.d(TAG, "File Direction Exists : " + dltDir);
        }
        if(!dltDir.exists()){
            Log.e(TAG, "Can't Create File Direction : " + fileDir);
        }
        return dltDir;
    }
    
    /**
     * Unzip Drm File
     * 
     * @param zipFilePath
     * @param dltDir
     * @throws DrmUpdateRequiredException
     */
    public static void unZip(String zipFilePath, File dltDir)
            throws DrmUpdateRequiredException {
        // Extracts every entry of zipFilePath under dltDir, creating folders as needed. Failures,
        // from a missing archive to an entry that would land outside dltDir, surface as
        // DrmUpdateRequiredException with the cause's message appended.
        InputStream is = null;
        BufferedInputStream bis = null;
        BufferedOutputStream fos = null;
        ZipFile zippedFile = null;

        try {
            File DrmZip = new File(zipFilePath);
            if (!DrmZip.exists()) {
                throw new DrmUpdateRequiredException(
                        "Can't Find Drm Zip File!");
            }
            zippedFile = new ZipFile(zipFilePath);
            Enumeration<?> entries = zippedFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                File fileEntryName = new File(dltDir, entry.getName());
                // Rejects entries whose path resolves outside dltDir, such as "../x"; the
                // IOException thrown here is rewrapped below as DrmUpdateRequiredException.
                if (!isInsideDir(dltDir, fileEntryName)) {
                    throw new IOException("Zip entry outside target directory : "
                            + entry.getName());
                }
                if (entry.isDirectory()) {
                    Log.d(TAG, "Add A Folder : "
                            + fileEntryName.getAbsolutePath());
                    fileEntryName.mkdirs();
                    if(!fileEntryName.exists()){
                        Log.e(TAG,
                                "Can't Create File Direction : "
                                        + fileEntryName.getAbsolutePath());
                        // A folder that cannot be created stops extraction without an exception,
                        // so the method returns normally with the later entries not extracted.
                        break;
                    }
                } else {
                    Log.d(TAG, "Add A File From zip : "
                            + fileEntryName.getAbsolutePath());
                    // An archive need not list a file's folders as entries of their own.
                    fileEntryName.getAbsoluteFile().getParentFile().mkdirs();
                    is = zippedFile.getInputStream(entry);
                    // Copies one byte at a time; the buffered wrappers keep this from becoming one
                    // read or write call per byte on the underlying streams.
                    bis = new BufferedInputStream(is);
                    fos = new BufferedOutputStream(new FileOutputStream(
                            fileEntryName));
                    int ch;
                    while ((ch = bis.read()) != -1) {
                        fos.write(ch);
                    }
                    fos.flush();
                    // Closed here for each entry because the next entry reassigns is, bis and fos;
                    // closing bis also closes is.
                    fos.close();
                    bis.close();
                }
            }
        } catch (IOException e) {
            throw new DrmUpdateRequiredException("Can't UnZip File!\r\n" + e.getMessage());
        } catch (Exception e) {
            throw new DrmUpdateRequiredException("Can't UnZip File!\r\n" + e.getMessage());
        } finally {
            try {
                is.close();
                bis.close();
                fos.close();
            } catch (IOException e) {
                Log.w(TAG, "IOException : " + e);
            } catch (Exception e) {
                Log.w(TAG, "Exception : " + e);
            }
            try {
                if (zippedFile != null)
                    zippedFile.close();
            } catch (IOException e) {
                Log.w(TAG, "IOException : " + e);
            }
        }
    }
    
    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved first. The separator
     * is appended to the base so that a sibling sharing its prefix is not accepted: with base
     * "/data/d", "/data/d/a" passes, while "/data/dx/a" fails, and so does "/data/e", the result
     * of "../e". A null dir is treated as the current directory.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = (dir != null ? dir : new File("")).getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }

    /**
     * to check a string = null or "" or not.
     * @param string the string to be checked
     * @return true or false
     */
    public static boolean isEmpty(String string) {
        return (null == string || string.length() <= 0);
    }
    
    /**
     * 
     * @param errorCode
     * @return Error Message
     */
    public static String getNativeMediaPlayerErrorString(int errorCode){
        // Maps a MediaPlayer error code to fixed English text. The three named constants come from
        // MediaPlayer, the negative literals are matched by value, and any other code gives
        // "Undefine Error!".
        String description;
        switch (errorCode) {
        case  MediaPlayer.MEDIA_ERROR_UNKNOWN:
            description = "Unspecified media player error.";
            break;
        case  MediaPlayer.MEDIA_ERROR_SERVER_DIED:
            description = "Media server died. In this case, the application must release the MediaPlayer object and instantiate a new one.";
            break;
        case  MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
            description = "The video is streamed and its container is not valid for progressive playback i.e the video's index (e.g moov atom) is not at the start of the file.";
            break;
        case  -110:
            description = "Some operation takes too long to complete, usually more than 3-5 seconds.";
            break;
        case  -1004:
            description = "File or network related operation errors.";
            break;
        case  -1007:
            description = "Bitstream is not conforming to the related coding standard or file spec.";
            break;
           
        default:
            description = "Undefine Error!";
            break;
        }
        return description;
    }
    
    /**
     * Show debug message
     * @param tag Log Tag
     * @param message Log Message
     */
    public static int  showDebugMsg(String tag,String message){      
        // Returns the result of Log.d when DxConstant.isDebug is true, and -1 without logging
        // otherwise. isDebug is a mutable public static, so this behaviour can change at runtime.
        return DxConstant.isDebug ? Log.d(tag, message):-1;  
    }
    
    /**
     * Show error message
     * @param tag Log Tag
     * @param message Log Message
     */
    public static int  showErrorMsg(String tag,String message){
        return Log.e(tag, message);       
    }
    
    /**
     * filter all files specify that every file should end with suffix,
     * @param fileDir
     * @param suffix
     */
    public static boolean  clearDir(String fileDir,final String suffix){
        // Always returns true, including when fileDir is missing or is not a directory. Only
        // direct children are touched: with a suffix, entries whose names end with it are deleted,
        // and with null every entry is. Each delete result is ignored, so a non-empty subfolder
        // stays.
        File file = new File(fileDir);
        if(!file.exists() || !file.isDirectory()){
            return true;
        }
        File[] fileList = null;
        if(null!=suffix){
            fileList = file.listFiles(new FileFilter(){
                @Override
                public boolean accept(File file) {               
                    return file==null? false:file.getName().endsWith(suffix);
                }
            });        
        }else{
            fileList = file.listFiles();
        }
        
        if(null!=fileList){
            int length = fileList.length;
            for (int i = 0; i < length; i++) {
                fileList[i].delete();
            }
        }        
        return true;       
    }
    
    /**
     * check a file or a dir to exists and getLength>0
     * @param path
     * @return
     */
    public static boolean checkFileExists(String path){
        // The do/while(false) acts as a block that break can leave early. A path counts as present
        // only if it exists and File.length() is positive, so an empty file gives false.
        boolean result = false;
        do{
            if(null==path || path.length()<=0){
                break;
            }
            File file =  new File(path);
            if(!file.exists() || file.length()<=0){
                break;
            }
            result = true;
        }while(false);
        return result;
    }

    /**
     * Make directory with path. if the path is not exists, it will auto create different directory.
     * otherwise, return true;
     * @param path save path
     * @return directory is exist or created.
     */
    public static boolean makeDirs(String path){
        // True when the path already exists, whether as a directory or a plain file, or when
        // mkdirs creates it; null gives false.
        boolean result = false;
        do {
            if(null==path){
                break;
            }
            File file = new File(path);
            if(!file.exists()){
                result = file.mkdirs();
            }else{
                result = true;
            }
        } while (false);
            
        return result;
    }
    
    /**
     * Remove file from path. if the path is not exist, remove method will return false;
     * otherwise, remove it.
     * @param path save path
     * @return
     */
    public static boolean removeFile(String path){
        boolean result = false;
        do {
            // Goes through checkFileExists, so a missing path and an existing empty file both
            // return false, and the empty file is left in place.
            if(!checkFileExists(path)){
                break;
            }
            
            File file = new File(path);
            if(file.exists()){
               result =  file.delete();
            }
        } while (false);
        return result;
    }
    
    /**
     * Download file. 
     * @param url remote file URL
     * @param localPath save path
     * @return 1 success, 0 failure.
     */
    public static int downloadFile(String url, String localPath){
        // Returns 0 for an empty url or localPath, or when external storage is not mounted,
        // whatever localPath points at. A non-empty file already at localPath returns 1 without
        // any network access.
        int result = 0;
        do {
            // check parameters
            if( null==url || url.length()<=0 || null==localPath || localPath.length()<=0 ){
                result = 0;
                break;
            }         
            
            // if sdcard not mounted yet, just return failed.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                result =  0;
                break;
            }
            
            // already downloaded.
            if(checkFileExists(localPath)){
                result = 1;
                break;
            }
            
            // download or retry
            int maxRetryCount = DxConstant.DEFAULT_HTTP_RETRY_COUNT;
            FileOutputStream fileOutputStream = null;
            URL mURL = null;
            URLConnection connection = null;
            InputStream inputStream = null;
            // Makes up to DEFAULT_HTTP_RETRY_COUNT (3) attempts. For example, an IOException on
            // the first try sets result to 0 and the count to 2; a good second try sets result to
            // 1 and ends the loop with the count at 1. Three failures end it with 0.
            do{
                result = 0;
                try {
                    // remove old file.
                    removeFile(localPath);                
                    
                    // save file
                    fileOutputStream = new FileOutputStream(localPath);
                    byte[] bs = new byte[1024 * 4];
                    mURL = new URL(url);
                    connection = mURL.openConnection();
                    connection.setConnectTimeout(DxConstant.CONNECTION_TIMEOUT); 
                    connection.setReadTimeout(DxConstant.READ_DATA_TIMEOUT);
                    inputStream = connection.getInputStream();
                    
                    /* Create an output steam and write data to it! */
                    int count = 0;
                    // count starts at 0, so the first pass writes nothing and each later pass
                    // writes the chunk read just before; the loop exits on -1 before anything is
                    // written for it.
                    while (count != -1) {
                        fileOutputStream.write(bs, 0, count);
                        count = inputStream.read(bs, 0, bs.length);
                    }
                    // Closed before the length check so that the file size reflects every written
                    // byte; closing again in the finally block has no further effect.
                    fileOutputStream.close();
                    inputStream.close();
                    // no data!
                    File file = new File(localPath);
                    // A reply with no body leaves an empty file, which is deleted and counts as a
                    // failed attempt, so it is retried.
                    if(file.length()>0){
                        result = 1;
                    }else{
                        file.delete();
                    }
                } catch (FileNotFoundException e) {
                    // Both failure paths discard a partly written non-empty file and let the loop
                    // try again.
                    result = 0;
                    removeFile(localPath);
                } catch (IOException e) {
                    result = 0;
                    removeFile(localPath);
                } finally {
                    try {
                        if (inputStream != null)
                            inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fileOutputStream != null)
                            fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                maxRetryCount--;
            }while(0==result && maxRetryCount>0);
        } while (false);
        return result;
    } 

    /**
     * Reads only the first line of fileListPath and reports whether it contains "PRE",
     * case-sensitively. For an empty file readLine returns null, which string concatenation turns
     * into "null", so the result is false rather than an exception. A missing file throws
     * FileNotFoundException.
     */
    public static boolean isLiveDRMContent(String fileListPath) throws IOException {        
        BufferedReader br = new BufferedReader(new FileReader(fileListPath));        
        String line = "";
        line += br.readLine();
        br.close();      
        System.out.println(line);
        return line.length()>0 && line.contains("PRE");
    }
}
