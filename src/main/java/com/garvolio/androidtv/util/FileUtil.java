/*
 * Holds two static helpers: one writes a byte array to a path, the other reads a whole file back
 * as a string. IO errors in both are printed rather than thrown, and each stream is closed in a
 * finally block.
 */
package com.garvolio.androidtv.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtil
{
    public static void writeBytes(String name, byte[] bytes)
    {
        FileOutputStream fos = null;
        try
        {
            File file = new File(name);
            // An existing file is truncated and overwritten by the FileOutputStream, not appended
            // to.
            if (!file.exists())
            {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        finally
        {
            if (fos != null)
            {
                try
                {
                    fos.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an empty string on IO failure. The stream is closed either way.
     */
    public static String readFile(String file)
    {
        // Stays empty when reading fails partway, because result is assigned only after the whole
        // loop finishes.
        String result = "";
        FileInputStream in = null;
        try
        {
            if (file != null)
            {
                File f = new File(file);
                in = new FileInputStream(f);
            }
            StringBuffer sb = new StringBuffer();
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1)
            {
                // Each chunk is decoded with the platform default charset and appended in read
                // order.
                sb.append(new String(buf, 0, len));
            }
            result = sb.toString();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
        }

        return result;
    }
}
