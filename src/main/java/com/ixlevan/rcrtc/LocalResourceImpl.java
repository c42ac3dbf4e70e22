/*
 * Resolves a named resource to a file path inside a "bundle" folder under the app's private files
 * directory. The first time a resource is asked for, it is copied there from the packaged assets.
 * pathForResource adds the extension if it is missing and calls readAppBundleFile. That method
 * checks for the file and, if it is absent, calls copyAssetToDirectory, which makes sure the
 * folder exists and streams the asset out through writeFile. Copy failures are logged, not thrown,
 * and the caller gets an empty string instead.
 */
package com.ixlevan.rcrtc;

import android.content.Context;

import com.ixlevan.rtc.LocalResource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class LocalResourceImpl extends LocalResource {

  private final static String TAG = "LocalResourceImpl";
  private static final int WRITE_FILE_BUFF_SIZE = 4096;

  private final String mApplicationFilesDir;
  private final String mApplicationBundleFilesDir;
  private final Context mApplicationContext;

  LocalResourceImpl(Context applicationContext) {
    this.mApplicationContext = applicationContext;
    mApplicationFilesDir = applicationContext.getFilesDir().getAbsolutePath();
    // This relies on mApplicationFilesDir, which is assigned on the line above, so the two
    // assignments must keep this order.
    mApplicationBundleFilesDir = getDocumentsPath("bundle");
  }

  private void copyAssetToDirectory(String fileName, String outputDirPath) {

    // If the folder cannot be created, nothing is copied and pathForResource later returns an
    // empty string.
    if (!detectBundleDir()) {
      RCRTCEngine.log(
          TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to create bundle directory: " + mApplicationBundleFilesDir);
      return;
    }

    InputStream in = null;
    try {
      in = mApplicationContext.getResources().getAssets().open(fileName);
      File outputFile = new File(outputDirPath, fileName);
      writeFile(in, outputFile);
    } catch (IOException e) {
      RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to copy asset file: " + fileName + " " + e.getMessage());
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          RCRTCEngine.log(TAG, RCRTCLogLevel.RCRTCLogLevelError, "Failed to copy asset file: " + fileName + " " + e.getMessage());
        }
      }
    }
  }

  private boolean detectBundleDir() {
    File directory = new File(mApplicationBundleFilesDir);
    // exists() is checked first because mkdirs() returns false for a folder that is already there,
    // which would look like a failure.
    return directory.exists() || directory.mkdirs();
  }

  private String getDocumentsPath(String relativePath) {
    // An empty relative path returns the files directory itself, with no trailing separator.
    if (!relativePath.isEmpty()) {
      return mApplicationFilesDir + File.separator + relativePath;
    }
    return mApplicationFilesDir;
  }

  private boolean isFileExist(String filePath) {
    File file = new File(filePath);
    return file.exists();
  }

  private String readAppBundleFile(String resourceName) {
    // The asset is copied only when the file is absent, so a file already on disk is never
    // overwritten here.
    if (!isFileExist(mApplicationBundleFilesDir + File.separator + resourceName)) {
      RCRTCEngine.log(
          TAG, RCRTCLogLevel.RCRTCLogLevelInfo, "getAppBundleFilePath() " + resourceName + " not exist, do the copy");
      copyAssetToDirectory(resourceName, mApplicationBundleFilesDir);
    }

    return mApplicationBundleFilesDir + File.separator + resourceName;
  }

  private void writeFile(InputStream in, File outputFile) throws IOException {
    // The stream is opened before the try block, so the finally block only closes a stream that
    // was actually opened; opening it truncates any existing file.
    OutputStream out = new FileOutputStream(outputFile);
    try {
      byte[] data = new byte[WRITE_FILE_BUFF_SIZE];
      int readBytes;
      // read() returns -1 at end of stream, and only the bytes actually read are written; a
      // 5000-byte asset is written as 4096 bytes, then 904.
      while ((readBytes = in.read(data)) != -1) {
        out.write(data, 0, readBytes);
      }
      out.flush();
    } catch (IOException ex) {
      throw ex;
    } finally {
      out.close();
    }
  }

  @Override
  public String pathForResource(String resourceName, String ext) {
    // For example, ("ring", "wav") becomes "ring.wav", while "ring.wav" is left unchanged.
    if (!resourceName.endsWith("." + ext)) {
      resourceName = resourceName + "." + ext;
    }

    String resourcePath = readAppBundleFile(resourceName);
    // The file is checked again because a failed copy is only logged, so the path may point to
    // nothing.
    if (resourcePath.isEmpty() || !isFileExist(resourcePath)) {
      return "";
    }

    return resourcePath;
  }
}
