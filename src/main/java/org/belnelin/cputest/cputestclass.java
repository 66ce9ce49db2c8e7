/*
 * Shows live CPU load and processor details on one Android screen, runs a two-stage timed
 * benchmark, uploads the elapsed seconds, and fetches result text from a remote server. A Timer
 * samples `top` every two seconds on its own thread and posts the parsed User plus System
 * percentage to the UI thread, which also refreshes the processor line from /proc/cpuinfo.
 * Pressing start disables the button and runs a worker thread. On that thread a one-second inner
 * timer counts seconds while test 1 fills a list and test 2 downloads a page and runs a large
 * regex over it. The two result buttons each read text on a background thread and post it into the
 * shared text area through Handlers created on the UI thread.
 */
package org.belnelin.cputest;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * All state lives in fields shared by the UI thread, the sampling timer's thread and the worker
 * threads, which hand view updates back through Handlers.
 */
public class cputestclass extends Activity {

	TextView cpuinfo,cpuusage;
	ProgressBar cpubar,pbartest1,pbartest2;
	Button start,myresults,worldresults;
	Resources res;
	WebView webview;
	TextView textarea;	
	/**
	 * t drives CPU sampling for the activity's whole life; innerTimer is replaced by a new Timer
	 * at each benchmark run.
	 */
	Timer t,innerTimer;
	TimerTask innerTask,scanTask;
	Handler handler,handlerCpuUsage,handlerCpuUsage1,handlerInnerTimer;
	Process p;
	String processor="",clockspeed="";
	/**
	 * Seconds elapsed in the current run, incremented only inside Runnables posted to the UI
	 * thread and sent as the uploaded result.
	 */
	int innerSeconds=0;		
	BufferedReader stdInput, stdError;
	long starttime, endtime, totaltime;
	float totaltimedecimal;	
	Pattern p1, p2;
	String s="",s1="";
	/**
	 * cpun1 and cpun2 hold the User and System percentages parsed from one top line, and cputtl is
	 * their sum shown on screen.
	 */
	float cpun1 = 0,cpun2 = 0,cputtl = 0,cpucurrent=0;
	ArrayList shell, shell1;
	int counter1=0;
	String inputLine,inputLine2="",inputLine1,str;	
	String totalinputline;
	
	/**
	 * Created in onCreate on the UI thread, so every Runnable posted to them runs there; worker
	 * threads use them to touch views.
	 */
	Handler myHandler,myHandler1,myHandler2,myHandler3,myHandler4,myHandler5,myHandler6,myHandler7;
	String m_name = "N/A";
	String p_name = "N/A";
	String singleuserrsrecent="",singleuserrsfastest="";
	ArrayList nolist = new ArrayList();
	ArrayList textlist = new ArrayList();
	ArrayList rslist = new ArrayList();
	
	/**
	 * Test 1's loop index, which also serves as pbartest1's progress read by the sampler; it goes
	 * back to 0 only in the final post of a run.
	 */
	int counter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		// Has to come before setContentView; it enables the title-bar spinner later toggled by
		// setProgressBarIndeterminateVisibility.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.main);
		
		handlerCpuUsage = new Handler();
		handlerCpuUsage1 = new Handler();
		t = new Timer();
		innerTimer = new Timer();
		handlerInnerTimer = new Handler();
		
		shell = new ArrayList();		
		shell1 = new ArrayList();
		
		myHandler = new Handler();
		myHandler1 = new Handler();
		myHandler2 = new Handler();
		myHandler3 = new Handler();
		myHandler4 = new Handler();
		myHandler5 = new Handler();
		myHandler6 = new Handler();
		myHandler7 = new Handler();

		m_name = android.os.Build.MODEL;
		p_name = android.os.Build.PRODUCT;

		res = getResources();
		start = (Button) findViewById(R.id.start);
		myresults = (Button) findViewById(R.id.myresults);
		worldresults = (Button) findViewById(R.id.worldresults);

		cpubar = (ProgressBar) findViewById(R.id.cpubar);
		// Activity.setProgress uses a 0 to 10000 scale, so the bar's value is multiplied by 100.
		setProgress(cpubar.getProgress() * 100);

		cpuusage = (TextView) findViewById(R.id.cpuusage);

		pbartest1 = (ProgressBar) findViewById(R.id.pbartest1);

		pbartest2 = (ProgressBar) findViewById(R.id.pbartest2);

		textarea = (TextView) findViewById(R.id.textarea);

		cpuinfo = (TextView) findViewById(R.id.cpuinfo);
		// One synchronous read so the processor line shows before the first sample; the sampler
		// then refreshes it every two seconds.
		getcpuinfo();	
		// Sampling starts here and keeps running until onDestroy cancels t.
		startBackgroundThreadCpuUsage();

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://www.benchsite.example/games_websites_hosting_video_music_ringtones_free_online_buy_sell_cams_pc_laptops_servers_dedicated_hosting_linux_hosting_domains/adsblack.html");
		
		com.admob.android.ads.AdView ad=(com.admob.android.ads.AdView)findViewById(R.id.ad);		    

		// Highlights start, greys the other two, clears the text area and launches the benchmark.
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {		
				start.setTextColor(res.getColor(R.color.green));
				myresults.setTextColor(res.getColor(R.color.gray));
				worldresults.setTextColor(res.getColor(R.color.gray));
				textarea.setText("");
				Toast.makeText(getBaseContext(), "启动 ...", Toast.LENGTH_LONG).show();
				startbenchmark();
			}
		});

		myresults.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {						
				
				start.setTextColor(res.getColor(R.color.gray));
				myresults.setTextColor(res.getColor(R.color.green));
				worldresults.setTextColor(res.getColor(R.color.gray));
				
				Toast.makeText(getBaseContext(), "检索我的结果..", Toast.LENGTH_LONG).show();				
				//my results				
				rslist.clear();
				textarea.setText("");
				textarea.append("我的结果\n示例汉化组（localizer.example），追求品质。\n");
				// The HTTP read stays off the UI thread; getsingleuserrank posts each line back
				// itself.
				new Thread(new Runnable() { public void run() { getsingleuserrank(); } }, "backAlias3").start();
			}
		});

		worldresults.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {				
				//world ranking				
				start.setTextColor(res.getColor(R.color.gray));
				myresults.setTextColor(res.getColor(R.color.gray));
				worldresults.setTextColor(res.getColor(R.color.green));
				
				Toast.makeText(getBaseContext(), "首先检索500个结果..", Toast.LENGTH_LONG).show();
				rslist.clear();
				textarea.setText("");
				textarea.append("世界排名\n");
				// Returns at once; getdata appends the lines later from its own thread.
				showresults();				
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling t ends the sampling thread so no more top processes are started after the
		// screen is gone.
		t.cancel();
	}

	public void startBackgroundThreadCpuUsage() {
		// This thread only schedules the task and then ends; the Timer's own thread does the
		// sampling.
		Thread myThreadCpuUsage = new Thread(backgroundTaskCpuUsage, "backAliascpuusage");
		myThreadCpuUsage.start();
	}

	private Runnable backgroundTaskCpuUsage = new Runnable() {
		public void run() {
			starttimer();
		}
	};

	public void starttimer() {
		scanTask = new TimerTask() {
			public void run() {
				showcpuusage();
			}
		};
		// First sample after 10 ms, then one every 2000 ms until t is cancelled at onDestroy.
		t.schedule(scanTask, 10, 2000); //ms
	}	

	public void startBackgroundThreadInnerTimer() {
		Thread myThreadInnerTimer = new Thread(backgroundTaskInnerTimer, "backAliasInnerTimer");
		myThreadInnerTimer.start();
	}

	private Runnable backgroundTaskInnerTimer = new Runnable() {
		public void run() {
			startInnerTimer();
		}
	};

	public void startInnerTimer() {
		innerTask = new TimerTask() {
			public void run() {
				increaseconds();
			}
		};
		// a cancelled Timer cannot be reused, so every run gets a fresh one
		innerTimer = new Timer();
		// Every run counts from 0 again, and its first tick fires at once, so it shows 0 seconds.
		innerSeconds = 0;
		// The first tick fires immediately and then one fires every 1000 ms until the worker
		// cancels innerTimer.
		innerTimer.schedule(innerTask, 0, 1000); //ms
	}

	public void increaseconds() {

		// Setting the text and incrementing innerSeconds both happen on the UI thread, so the
		// shown number is the one incremented.
		handlerInnerTimer.post(new Runnable() {
			public void run() {		
				try
				{
					textarea.setText("定时开始 :" + innerSeconds + " 秒");
					innerSeconds++;
				}
				catch (Exception e) {					
					e.printStackTrace();		           
				}			
			}
		});
	}

	public void showcpuusage() {

		try { //Cpu Usage
			boolean state=true;
			// "-n 1" makes top print a single iteration and exit, so the read loop below ends.
			p = Runtime.getRuntime().exec("top -n 1"); 

			stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()), 20000);

			// The lookbehind keeps only the number after the word, e.g. a line "User 12%, System
			// 5%" gives 12 here and 5 from p2, so cputtl is 17.0 and the bar shows 17.
			p1 = Pattern.compile("(?<=User(\\s))[0-9.]+", Pattern.CASE_INSENSITIVE|Pattern.COMMENTS);
			p2 = Pattern.compile("(?<=System(\\s))[0-9.]+", Pattern.CASE_INSENSITIVE|Pattern.COMMENTS);			

			// Only the first line starting with "U" is used: state turns false and the following
			// line breaks out of the loop.
			while ((s = stdInput.readLine()) != null) { 	
				if(state==true)	{
					if (s.startsWith("U")) {	
						if (cpuusage != null) {															
							Matcher matcher1 = p1.matcher(s);
							Matcher matcher2 = p2.matcher(s);

							if (matcher1.find()) cpun1 = Float.valueOf(matcher1.group());
							if (matcher2.find()) cpun2 = Float.valueOf(matcher2.group());

							cputtl = cpun1 + cpun2;

							// Also mirrors the two test counters into their bars and rereads
							// cpuinfo, so the benchmark's progress appears only at sample ticks.
							handlerCpuUsage.post(new Runnable() {
								public void run() {							
									try
									{
										cpubar.setProgress((int) cputtl);
										cpuusage.setText("CPU使用率 :" +cputtl + "%");
										pbartest1.setProgress(counter);										
										pbartest2.setProgress(counter1);
										getcpuinfo();	
									}
									catch (Exception e) {					
										e.printStackTrace();		           
									}		
								}
							});			
							stdInput=null;  
							state=false; 
							cputtl=0; cpun1=0; cpun2=0;
						}
					}
				}else break;
			}
		} catch (RuntimeException e) {
		} catch (IOException e) {
		}

		stdInput=null;
		// The top process is destroyed whether or not a line matched, so no child is left running
		// between samples.
		if (p != null) p.destroy();
		shell.clear();
	}

	public void getcpuinfo()  {
		try { 
			Process p1 = Runtime.getRuntime().exec("cat /proc/cpuinfo");

			BufferedReader stdInput = new BufferedReader(new InputStreamReader(p1.getInputStream()));
			String s;

			while ((s = stdInput.readLine()) != null) {

				if (s.startsWith("Processor")) {
					// split(":") cuts at every colon and index 1 is the text after the first one,
					// leading space kept, e.g. "BogoMIPS : 996.14" gives " 996.14 Mhz".
					String[] split = s.split(":");
					processor = split[1];
				}

				if (s.startsWith("BogoMIPS")) {
					String[] splitc = s.split(":");
					clockspeed = splitc[1] + " Mhz";
				}
			} 
			p1.destroy();

		} catch (IOException e) {
		}

		// If the read fails, the values from the last successful read are shown, and at the start
		// they are empty strings.
		cpuinfo.setText("处理器 :" + processor + "  速度 :" + clockspeed);

	}

	public long gettimestamp() {
		try {

			URL u = new URL("http://www.benchsite.example/appserver/timestamp.php");
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			str = in.readLine();

		} catch (MalformedURLException e) {			
		} catch (IOException ex) {
		} catch (Exception ex) {
		}

		// Takes one line as a decimal and drops the fraction, e.g. "1234.9" gives 1234.
		return (long) Double.parseDouble(str.trim());
	}

	public void startbenchmark() {		

		// start stays disabled until the worker's final post re-enables it, so two runs cannot
		// overlap.
		setProgressBarIndeterminateVisibility(true);		
		start.setEnabled(false);

		Thread myThread1 = new Thread(backgroundTask,"backAlias1");
		myThread1.start();
	}

	public void showresults() {		

		setProgressBarIndeterminateVisibility(true);		

		Thread myThread2 = new Thread(backgroundTask1,"backAlias2");
		myThread2.start();
	}

	public void getsingleuserrank() { 

		try {

			URL u = new URL("http://www.benchsite.example/appserver/singleuserrank.php");
			
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));

			while ((inputLine2 = in.readLine()) != null)  {
				// Copied to a final local because the inputLine2 field is overwritten by the next
				// read before the post runs.
				final String line = inputLine2;
				myHandler6.post(new Runnable() {
					public void run() {
						textarea.append(line + "\n");
					}
				});
			}			
			in.close();

		} catch (MalformedURLException e) {

		} catch (IOException ex) {
			StringWriter sWriter = new StringWriter();
			ex.printStackTrace(new PrintWriter(sWriter));

		} catch (Exception ex) {
			StringWriter sWriter = new StringWriter();
			ex.printStackTrace(new PrintWriter(sWriter));
		}
	}

	public void postData() {

		Date date1 = new Date();		
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://www.benchsite.example/appserver/inserttestdb.php");			

		try {

			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(5);
			nameValuePairs.add(new BasicNameValuePair("date", date1.toString()));
			// The result is innerSeconds at the time of the call, i.e. after the worker has
			// cancelled the inner timer.
			nameValuePairs.add(new BasicNameValuePair("result", Integer.toString(innerSeconds)));
			nameValuePairs.add(new BasicNameValuePair("processor", processor ));
			nameValuePairs.add(new BasicNameValuePair("clockspeed", clockspeed ));
			nameValuePairs.add(new BasicNameValuePair("m_name", m_name));
			nameValuePairs.add(new BasicNameValuePair("p_name", p_name));			
			nameValuePairs.add(new BasicNameValuePair("ip", ""));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));			
			
			// Execute HTTP Post Request
			httpclient.execute(httppost);		

		} catch (ClientProtocolException e) {		    

		} catch (IOException e) {

		}
	}	

	/**
	 * The benchmark sequence: start counting, test 1, test 2, stop counting, upload on success,
	 * then restore the UI.
	 */
	private Runnable backgroundTask = new Runnable() {
		public void run() {

			myHandler3.post(new Runnable() {
				public void run() {
					Toast.makeText(getBaseContext(), "启动 :测试 1 ...", Toast.LENGTH_LONG).show(); 
				}
			});

			// The timer is started before test 1, so the count covers both tests.
			startBackgroundThreadInnerTimer();
			// The maximum equals the loop bound, so the sampler fills the bar when counter reaches
			// 500000.
			pbartest1.setMax(500000);			
			
			// Counts from 0 to 500000 inclusive, 500001 additions, since counter is only reset in
			// the final post.
			while (counter <= 500000) {
				nolist.add(counter);	
				counter++;
			}			

			// The list's contents are not used; only the time spent filling it counts.
			nolist.clear();		
			myHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(getBaseContext(), "测试 1 : 完成...", Toast.LENGTH_LONG).show(); 
				}
			});	
			
			boolean done = false;
			try {
				try { 
					myHandler4.post(new Runnable() {
						public void run() {
							Toast.makeText(getBaseContext(), "启动 :测试 2 ...", Toast.LENGTH_LONG).show(); 
						}
					});
					// Progress comes from counter1, which counts page lines and then regex
					// matches; it is forced to the maximum at the end.
					pbartest2.setMax(7000);
					URL u = new URL("http://en.wikipedia.org/wiki/Usa");					
					HttpURLConnection con = (HttpURLConnection) u.openConnection();								

					BufferedReader in = new BufferedReader(new InputStreamReader( con.getInputStream() ));
					StringBuffer stringbuffer = new StringBuffer();

					// collects whois-style fields, links and image tags from the page
					Pattern pattern1 = Pattern.compile("(Wwertwertsss\\sddwertwertfff:" +
							"[\\W\\w\\s\\S]*)|" + "(Wertertsss\\sddertertffff:" +
							"[\\W\\w\\s\\S]*)|" + "(Whoierrsssss\\sddfdfdffffff:" +
							"[\\W\\w\\s\\S]*)|" + "(Whoisssss\\sdertergdfgdfgdfg:" +
							"[\\W\\w\\s\\S]*)|" + "(Whoisssss\\sddfHRhffdfgdfgff:" +
							"[\\W\\w\\s\\S]*)|" + "(Wdfsdfsdfs\\sddfdfgdfgefgfff:" +
							"[\\W\\w\\s\\S]*)|" + "(Whoisdeadfuckheyhofuckno\\sServerdenmenjgkdhendikendine:" +						
							"[\\W\\w\\s\\S]*)|" + "(Whois\\sServer:" +
							"[\\W\\w\\s\\S]*)|" + "(Referral\\sURL:" +
							"[\\W\\w\\s\\S]*)|" + "( Updated\\sDate:" +
							"[\\W\\w\\s\\S]*)|" + "(Creation\\sDate:" +
							"[\\W\\w\\s\\S]*)|" + "(Expiration\\sDate:" +
							"[\\W\\w\\s\\S]*)|" + "(Last\\supdate\\sof\\swhois\\sdatabase:" +
							"[\\W\\w\\s\\S]*)|" + "(<a[^>]*href=(.*?)</[a]>)|" +
							"(href=[\"|'](.*?)[\"|'])|" + "(<img[^>]*src=(.*?)[^>]*>(.*?)(</a>)?)|" +
							"(<img[^>]*src=(.*?)[^>]*>(.*?)(</a>)?|" +
							"(https?:?%?3?A?//[a-zA-Z0-9-+&@\\Q#\\E/%?=~_|!:,.;A-\uffdc]*[a-zA-Z0-9-+&@\\Q#\\E%;=~_|A-\uffdc]))|"+
							"(?<=href=['|\"])(?!https?:?%?3?A?://|javascript:|mailto:)([a-z0-9\\-._~%!$&'()*+,;=:@/]*)(?=['|\"])", Pattern.CASE_INSENSITIVE|Pattern.COMMENTS);

					Matcher matcher1;

					while ((inputLine = in.readLine()) != null) {
						stringbuffer.append(inputLine);
						counter1++;
					}
										
					// Lines were joined with no separator, so the whole page is matched as one
					// string.
					matcher1 = pattern1.matcher(stringbuffer.toString());

					while (matcher1.find()) {
						textlist.add(matcher1.group());		 
						counter1++;
					}		

					in.close();
					inputLine1 = "";					
					pbartest2.setProgress(7000);
					// Zeroed so the next run's bar starts empty.
					counter1 = 0;														
					done = true;
					
					myHandler7.post(new Runnable() {
						public void run() {
							start.setTextColor(res.getColor(R.color.gray));
							myresults.setTextColor(res.getColor(R.color.gray));
							worldresults.setTextColor(res.getColor(R.color.gray));
						}
					});
					
				} catch (MalformedURLException e) {		        
				}	        
			} catch (IOException ex) {
			} catch (Exception e) {
			} 

			// a failed download finishes no test 2: no toast, upload or time
			final boolean test2done = done;
			if (test2done) myHandler1.post(new Runnable() {
				public void run() {
					Toast.makeText(getBaseContext(), "测试 2 : 完成...", Toast.LENGTH_LONG).show(); 
				}
			}); 

			// The count stops before postData reads innerSeconds.
			innerTimer.cancel();
			if (test2done) postData();

			myHandler2.post(new Runnable() {
				public void run() {
					// Runs on the UI thread; resetting counter here lets the next run begin test 1
					// from 0.
					textarea.setText(test2done ? "总共测试时间 :" + innerSeconds + " seconds\n" : "测试 2 : 失败\n");
					setProgressBarIndeterminateVisibility(false);
					start.setEnabled(true);
					counter=0;
				}
			});					
		}
	};

	private Runnable backgroundTask1 = new Runnable() {
		public void run() {
			getdata();				
		}
	};

	/**
	 * Reads every line from the server into rslist with a newline appended, then posts the joined
	 * text to the UI thread.
	 */
	public void getdata() {

		try {

			URL u = new URL("http://www.benchsite.example/appserver/rsspeedtest.php");
			HttpURLConnection con = (HttpURLConnection) u.openConnection();        
			BufferedReader in = new BufferedReader(new InputStreamReader( con.getInputStream() ));

			while ((inputLine1 = in.readLine()) != null) rslist.add(inputLine1 + "\n");			
			textlist.clear();			
			in.close();
			inputLine1 = "";		

			myHandler5.post(new Runnable() {
				public void run() {		        			        			  	
					// ArrayList.toString gives "[a\n, b\n]"; removing commas and brackets leaves
					// "a\n b\n", which also removes any comma inside a line.
					textarea.append(rslist.toString().replaceAll(",", "").replace("[", "").replace("]", ""));
					setProgressBarIndeterminateVisibility(false);

				}
			});

		} catch (MalformedURLException e) {
		} catch (IOException ex) {
			StringWriter sWriter = new StringWriter();
			ex.printStackTrace(new PrintWriter(sWriter));
			// The spinner is hidden on a read failure as well as on success.
			myHandler5.post(new Runnable() {
				public void run() {
					setProgressBarIndeterminateVisibility(false);
				}
			});
		} catch (Exception ex) {
			StringWriter sWriter = new StringWriter();
			ex.printStackTrace(new PrintWriter(sWriter));
		}
	}
}
