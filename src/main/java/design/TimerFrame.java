/*
 * Shows a small Swing window with a clock, a status label, an away count and a Logout button, and
 * watches mouse activity on a separate thread started through run. At check points from
 * timingFunctions the loop compares the pointer with its last position, marks the user AWAY or
 * ONLINE and posts that status to the server. More than six away checks in a row log the user out
 * automatically. Logout from the button, the close dialog or the timer posts the login and logout
 * times and the away count, and writes them to a local sync.txt through unSync when that post does
 * not get a 200 response.
 */
package design;

import back.YodhaaConnection;
import back.empLoginDetails;
import back.post;
import back.timingFunctions;
import back.unSync;

import java.awt.GridLayout;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class TimerFrame implements Runnable,WindowListener,ActionListener
{
    /**
     * Status strings, each both shown in the status label and sent as the status parameter.
     */
    private static String LOGOUTSTATUS="LOGOUT";
    private static String AWAYSTATUS="AWAY";
    private static String ONLINESTATUS="ONLINE";
    /**
     * Total away checks in this session; it is shown in the window and sent with the login record.
     */
    private int AWAYCOUNTER=0;
    private static String STATUS=LOGOUTSTATUS;
    /**
     * Away checks in a row; it is reset to 0 whenever the pointer has moved at a check.
     */
    private int LOGOUTCOUNTER=0;
    /**
     * Volatile because logoutProcess clears it on the Swing event thread while the timer thread
     * reads it in its loop.
     */
    private volatile boolean CHECKTIMER=true;
    private JFrame frame ;
    private JPanel panel;
    private JPanel statusPanel;
    private JPanel awayPanel;
    private JLabel time;
    private JLabel status;
    private JLabel awayCounter;
    private String loginTime;
    private String logoutTime;
    /**
     * Value from timingFunctions.nextCheck that checkTime compares with the current minute to
     * decide when a check is due.
     */
    private int nextCheck;
    private Point previousPointer;
    private String empid;
    private JButton logout;
    /**
     * Builds and shows the window at once, and loginTime is taken here, not when the timer thread
     * starts.
     */
    public TimerFrame(String id)
    {
        this.empid=id;
        System.out.println("empId: "+id);
        this.createFrame();
    }
    public void setEmpId(String id)
    {
        this.empid=id;
    }
    /**
     * Integer.parseInt throws NumberFormatException for text that is not a number. runTimer reads
     * the stored value only once at its start, so this must be called before the thread runs.
     */
    public void setAwayTime(String time)
    {
        System.out.println("Away time net:"+time);
       this.awayTime=Integer.parseInt(time);
       System.out.println("AwayTime: "+awayTime);
    }
    private void createFrame()
    {
        System.out.println("Second: "+this.empid);
        this.frame=new JFrame("Timer");
        this.frame.setLocation(500,300);
       
        this.frame.setVisible(true);
        this.frame.setSize(200,200);
        // Closing is left to windowClosing, which asks for confirmation before logging out.
        this.frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        this.frame.addWindowListener(this);
        
        
        this.panel=new JPanel();
        // Four rows: clock, status row, away row and the Logout button.
        this.panel.setLayout(new GridLayout(4,1));
        this.frame.add(this.panel);
        
        this.time=new JLabel("Time");
        this.panel.add(this.time);
        
        this.statusPanel=new JPanel();
        this.statusPanel.setLayout(new GridLayout(1,2));
        
        JLabel s=new JLabel("Status :");
        this.status=new JLabel(STATUS);
        this.statusPanel.add(s);
        this.statusPanel.add(this.status);
        
        this.panel.add(this.statusPanel);
        
        this.awayPanel=new JPanel();
        this.awayPanel.setLayout(new GridLayout(1,2));
        this.awayPanel.add(new JLabel("Away: "));
        this.awayCounter=new JLabel(""+this.AWAYCOUNTER );
        this.awayPanel.add(this.awayCounter);
        this.panel.add(this.awayPanel);
        this.logout=new JButton("Logout");
        this.panel.add(this.logout);
        this.logout.addActionListener(this);
        timingFunctions times=new timingFunctions();
        this.loginTime=times.getCurrentTime();
    }
    /**
     * Posts the status with the employee id, and a failure is only printed, so the timer loop
     * keeps running without the server.
     */
    private void updateStatus(String updates)
    {  
        String url="http://www.worktracker.example/appletfiles/inserStatus.php";
        String params="status="+updates+"&empId="+this.empid;
        post p=new post();
        p.setUrl(url);
        p.setParameters(params);
        try
        {
            String response=p.postConnect();
            int code=p.getResponseCode();
            System.out.println("Update: "+response+", code: "+code);
        }
        catch(Exception ex)
        {
            System.out.println("Error at timer function: "+ex.getMessage());
        }
    }
    
   /**
    * sent becomes true only on a 200 response. With no network, a failed post or any other code,
    * the session is written to sync.txt in the unSync timer directory instead.
    */
   private void updateLogins()
   {
       YodhaaConnection conn=new YodhaaConnection();
       boolean sent=false;
       System.out.println("loginTime: "+this.loginTime);
         System.out.println("Logout Time: "+this.logoutTime);
       if(conn.isNetworkAvailable())
       {
        String url="http://www.worktracker.example/appletfiles/updateEmpLogins.php";
        String params="empid="+this.empid+"&logintime="+this.loginTime+"&logouttime="+this.logoutTime+"&awayCounter="+this.AWAYCOUNTER;
        post p=new post();
        p.setUrl(url);
        p.setParameters(params);
        try{
            String response=p.postConnect();
            int code=p.getResponseCode();
            System.out.println("Closing Update: "+response+", code: "+code);
            sent=code==200;
        }
        catch(Exception ex)
        {
            System.out.println("Error at closing function: "+ex.getMessage());
        }
       
       
        
       }
       if(!sent)
       {
           unSync un=new unSync();
           String timerDirectory=un.getTimerDir();
           String filePath=timerDirectory+"/sync.txt";
           un.createFile(filePath,this.loginTime,this.logoutTime,this.empid,AWAYCOUNTER+"");
           
       }
    
   }
   
    /**
     * Returns 0 for Logout and 1 for Cancel, with Cancel preselected. Closing the dialog returns
     * JOptionPane.CLOSED_OPTION (-1).
     */
    private int logoutOptions()
    {
        String []buttonLabels={"Logout","Cancel"};
        String defaultOption=buttonLabels[1];
        Icon icon=null;
        
        return JOptionPane.showOptionDialog(this.frame,"Are You Sure Want To logout","Warning",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,icon,buttonLabels,defaultOption);
                
    }
    
    /**
     * Loops once a second until CHECKTIMER is cleared or the automatic logout returns. An awayTime
     * of 0 means it was never set, and 5 is used instead.
     */
    private void runTimer()
    {
        int initialAwayTime;
        if(this.awayTime!=0)
        {
            initialAwayTime=this.awayTime;
        }
        else{
            initialAwayTime=5;
        }
        timingFunctions timer=new timingFunctions();
        this.nextCheck=timer.nextCheck(initialAwayTime);
        // Baseline position that the first check compares against.
        this.previousPointer=MouseInfo.getPointerInfo().getLocation();
        
        this.status.setText(ONLINESTATUS);
        this.updateStatus(ONLINESTATUS);
        System.out.println("First nextCheck: "+this.nextCheck);
        while(this.CHECKTIMER)
        {
           int sec,min,hour;
          
           Point pointer=MouseInfo.getPointerInfo().getLocation();
           Calendar now=Calendar.getInstance();
           min=now.get(Calendar.MINUTE);
           sec=now.get(Calendar.SECOND);
           hour=now.get(Calendar.HOUR_OF_DAY);
           // Fields are not zero-padded, so 9:05:07 shows as 9:5:7.
           String format=hour+":"+min+":"+sec;
           // Between check points the loop only refreshes the clock and the away label.
           if(timer.checkTime(min,this.nextCheck))
           {
              // When both axis checks return true, the pointer counts as not moved and this check
              // is an away check.
              if(timer.checkXPosition((int) pointer.getX(),(int) this.previousPointer.getX())&&timer.checkYPosition((int) pointer.getY(),(int) this.previousPointer.getY()))
              {
                 this.status.setText(AWAYSTATUS);
                 this.AWAYCOUNTER++;
                 this.LOGOUTCOUNTER++;
                this.updateStatus(AWAYSTATUS);
              }
              else
              {
                 // Movement makes the current position the new baseline and breaks the run of away
                 // checks.
                 this.previousPointer=pointer;
                 this.status.setText(ONLINESTATUS);
                  this.LOGOUTCOUNTER=0;
                this.updateStatus(ONLINESTATUS);
              }
              this.nextCheck=timer.nextCheck(initialAwayTime);
               System.out.println(this.nextCheck);
               // For example, the seventh away check in a row makes LOGOUTCOUNTER 7, which is
               // greater than 6. The session is then closed and the method returns, ending the
               // loop even though CHECKTIMER is still true.
               if(this.LOGOUTCOUNTER>6)
               {  this.updateStatus(LOGOUTSTATUS);
                  this.logoutTime=timer.getCurrentTime();
                  this.updateLogins();
                  this.status.setText(LOGOUTSTATUS);
                  timerLogout();
                   return;
               }
           }
           this.time.setText(format);
           this.awayCounter.setText(this.AWAYCOUNTER+"");
           try{
               // About one second per pass. An interrupt is printed and the loop carries on.
               Thread.sleep(1000);
           }
           catch(Exception ex)
           {
               ex.printStackTrace();
           }
        }
    }
  
    
    
    /**
     * CHECKTIMER is cleared first so the timer thread leaves its loop on its next pass while the
     * logout is sent.
     */
    private void logoutProcess()
    {
        CHECKTIMER=false;
        timingFunctions timer=new timingFunctions();
        this.logoutTime=timer.getCurrentTime();
       
        this.updateStatus(LOGOUTSTATUS);
         this.updateLogins();
        this.status.setText(LOGOUTSTATUS);
        this.awayCounter.setText(this.AWAYCOUNTER+"");
        this.frame.dispose();
        this.frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
    }
    
    /**
     * Writes the current session to sync.txt, reads every record back from that file and prints
     * each one.
     */
    private void backUp()
    {
        unSync sync=new unSync();
        if(sync.isTimerDir())
        {
            String dirPath=sync.getTimerDir();
            String fileName="sync.txt";
            String totalPath=dirPath+"/"+fileName;
            
            boolean result=sync.createFile(totalPath,this.loginTime,this.logoutTime,this.empid,this.AWAYCOUNTER+"");
            System.out.println("file: "+result);
            File file=new File(totalPath);
            ArrayList<empLoginDetails> list=sync.getEmpData(file);
            for(int i=0;i<list.size();i++)
            {
                empLoginDetails temp=list.get(i);
                System.out.println("empId: "+temp.getEmpId());
                System.out.println("loginTime: "+temp.getLoginTime());
                System.out.println("logoutTime: "+temp.getLogoutTime());
                System.out.println("Away: "+temp.getAwayCounter());
                System.out.println("");
            }
                
        }        
    }
    
    
    /**
     * Login (0) opens a fresh loginFrame and closes this window. Cancel (1) disposes it with
     * EXIT_ON_CLOSE set. Closing the dialog leaves this window open.
     */
    private void timerLogout()
    {
        int option=timerLogoutOptions();
        switch(option)
        {
            case 0:
                            new loginFrame();
                            this.frame.dispose();
                            break;
            case 1:
                            this.frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
                  
                            this.frame.dispose();
                            break;
        default:
                            break;
        }
    }
    private int timerLogoutOptions()
    {
        // Login is preselected, unlike the logout dialog.
        String [] buttonLabel={"login","cancel"};
        String defaultOption=buttonLabel[0];
        Icon icon=null;
        return JOptionPane.showOptionDialog(this.frame,"Timer has logout click login to continue","warning",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE,icon,buttonLabel,defaultOption);
    }
    /**
     * Stays 0 until setAwayTime runs, which makes runTimer use 5.
     */
    private int awayTime=0;
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource()==this.logout)
        {   
            this.logoutProcess();
        }
    }

    @Override
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Confirmation replaces the default close: Logout ends the session, Cancel minimizes the
     * window, and dismissing the dialog leaves it as is.
     */
    @Override
    public void windowClosing(WindowEvent e) 
    {
         int response=this.logoutOptions();
         switch(response)
         {
             case 0:
                 this.logoutProcess();
                 break;
             case 1:
                 frame.setState(JFrame.ICONIFIED);
                 break;
             default:
                 break;
         }
       
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

    /**
     * Waits one second before starting the loop. Any exception that escapes runTimer only prints a
     * message and ends the thread.
     */
    @Override
    public void run()
    {
        try{
            Thread.sleep(1000);
            this.runTimer();
        }
        catch(Exception ex)
        {
            System.out.println("Error thread sleep");
        }
    }
  
    
}
