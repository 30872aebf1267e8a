/*
 * Runs on checkErrorThread and sends crash output through EventReporter. It first deletes .dmp
 * files and exception.txt in docDir when the stored channel-plus-version key differs from the
 * current build. Then, if at least 30 minutes have passed since the last attempt, it joins up to
 * five readable files from errorDir into one report and deletes the rest. It sends exception.txt
 * as a second report. The throttle time and the version key are kept in GarvolioApp.settings, so
 * settings and serviceManager must be assigned before run starts.
 */
package com.garvolio.app;

import com.garvolio.debug.EventReporter;
import com.garvolio.jni.DmSession;
import com.garvolio.util.network.NetworkState;
import com.garvolio.util.network.NetworkUtil;
import com.garvolio.util.misc.FileUtils;
import com.garvolio.util.misc.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

/**
 * 错误日志处理.
 */

final class ErrorLogUploader implements Runnable
{
  @Override
  public final void run()
  {

    // With a session and no network the whole run is skipped; with no session it goes on whatever
    // the network state.
    if(GarvolioApp.serviceManager.getSession() != null && NetworkUtil.getNetworkState() == NetworkState.NO_AVALIABLE_NETWORK)
    {
      return;
    }

    File filePath = new File(GarvolioApp.errorDir);
    File exceptionFile = new File(GarvolioApp.docDir.concat("exception.txt"));
		Vector<String> dmpPaths = FileUtils.listPathsWithSuffix(GarvolioApp.docDir, ".dmp");
    String savedVersionAndChannel = GarvolioApp.settings.getString("verandchan", null);
    String versionAndChannel = "".concat(BuildConfig.channelCode).concat(BuildConfig.version);

		// On the first run no key is stored yet, so only the key is saved and existing dumps and
		// exception.txt are kept.
		if (!StringUtils.isEmpty(savedVersionAndChannel)) 
		{
			// A changed build makes the old dumps and exception text stale, so they are removed
			// before anything is uploaded, and the new key is stored.
			if (!savedVersionAndChannel.equals(versionAndChannel)) 
			{
				// 删除掉dmp文件
				try 
				{
					if (dmpPaths.size() > 0) 
					{
						for(int i = 0; i < dmpPaths.size(); i++)
						{
							File dmpFile = new File(dmpPaths.get(i));
							
							if (dmpFile.isFile())
								dmpFile.delete();
						}
					}
				} catch (Throwable e) 
				{
					e.printStackTrace();
				}
				
				// 删除掉exception.txt
				try 
				{
					if (exceptionFile.exists() && exceptionFile.isFile()) 
					{
						exceptionFile.delete();
						// Clearing the reference makes the exception.txt upload further down skip
						// for this run.
						exceptionFile = null;
					}
				} catch (Throwable e) 
				{
					e.printStackTrace();
				}
				
				GarvolioApp.settings.putString("verandchan", versionAndChannel);
				GarvolioApp.settings.commit();
			}
		} else 
		{
			GarvolioApp.settings.putString("verandchan", versionAndChannel);
			GarvolioApp.settings.commit();
		}

    long curr = System.currentTimeMillis();
    long last = GarvolioApp.settings.getLong("errorloglasttime");

    // Sends only when more than 1,800,000 ms (30 minutes) have passed, or when the clock has moved
    // back so the difference is negative. For example, a stored time 20 minutes ago gives
    // 1,200,000 and skips. The new time is stored before sending, so a failed send still waits out
    // the full interval.
    if(curr - last < 0 || curr - last > 1800000)
    {
      GarvolioApp.settings.putLong("errorloglasttime", System.currentTimeMillis());
      GarvolioApp.settings.commit();

      // listFiles returns null when errorDir is missing or is not a directory, which skips this
      // report.
      File[] files = filePath.listFiles();

      if(files != null && files.length > 0)
      {
        StringBuffer buff = new StringBuffer();
        int loop = 0;
        
        for(File file : files)
        {
          // The file name is appended first, then its lines with no separators. Files after the
          // fifth counted one are deleted unread.
          if(loop < 5)
          {
            try
            {
              buff.append(file.getName());
              BufferedReader reader = new BufferedReader(new FileReader(file));
              String line = reader.readLine();
              
              while(line != null)
              {
                buff.append(line);
                line = reader.readLine();
              }
              
              reader.close();
              file.delete();
            }
            catch(Exception e)
            {
              e.printStackTrace();
              // continue also skips loop++, so a file that fails to read does not count toward the
              // five and is not deleted, although its name may already be in the buffer.
              continue;
            }
          }
          else
          {
            try
            {
              file.delete();
            }
            catch(Exception e)
            {
              e.printStackTrace();
            }
          }
          
          loop++;
        }        

        EventReporter.getInstance();
        // One report carries every file collected above; false is passed for errorDir contents,
        // and true for the exception.txt report below.
        EventReporter.reportError(buff.toString(), false);
      }

      if(exceptionFile != null && exceptionFile.exists() && exceptionFile.isFile())
      {
        StringBuffer buftxt = new StringBuffer();

        try
        {
          BufferedReader reader = new BufferedReader(new FileReader(exceptionFile));
          String line = "";
          
          while(line != null)
          {
            line = reader.readLine();
            buftxt.append(line);
          }
          
          reader.close();
          exceptionFile.delete();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }

        EventReporter.getInstance();
        // Sent even if reading failed, with whatever text was read before the error.
        EventReporter.reportError(buftxt.toString(), true);
        
        if(GarvolioApp.serviceManager.getSession() != null)
        {
          synchronized(DmSession.lockService)
          {
            boolean flagService = DmSession.lockStartService;
          }
        }
      }
    }
  }
}
