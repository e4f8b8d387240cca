/*
 * Shows a login window for a user id and password. When YodhaaConnection reports a network, the
 * credentials go URL-encoded to the login service. A 200 reply other than "0" is stored locally
 * through empSaveProfile2 and used as the employee id, which also fetches the away time and starts
 * a TimerFrame on a new thread. No network, a non-200 code or an exception falls back to the
 * locally saved credentials. A successful login either way disposes this window, and closing it
 * exits the program.
 */
package design;

import back.YodhaaConnection;
import back.empSaveProfile2;
import back.post;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class loginFrame implements ActionListener
{
    private JFrame frame;
    private JPanel panel;
    private JPanel usernamePanel;
    private JPanel passwordPanel;
    private JTextField username;
    private JPasswordField password;
    private JButton submit;
    /**
     * createFrame must run first because createUi adds to its panel and then shows the frame.
     */
    public loginFrame()
    {
        this.createFrame();
       
         this.createUi();
    }
    private void createFrame()
    {
        this.frame=new JFrame("Login");
       
        this.frame.setSize(400,400);
        this.frame.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        
        this.panel=new JPanel();
        this.panel.setLayout(new GridLayout(4,1));
        this.frame.add(this.panel);
        
    }
    private void createUi()
    {
        JLabel header=new JLabel("Timer");
        this.panel.add(header);
        
        this.usernamePanel=new JPanel();
        this.usernamePanel.setLayout(new GridLayout(1,2));
        JLabel usernameLabel=new JLabel("User Id");
        this.username=new JTextField(10);
        this.usernamePanel.add(usernameLabel);
      
        this.usernamePanel.add(this.username);
        this.panel.add(this.usernamePanel);
        
        this.passwordPanel=new JPanel();
        this.passwordPanel.setLayout(new GridLayout(1,2));
        JLabel passwordLabel=new JLabel("Password");
        this.password=new JPasswordField(10);
        this.passwordPanel.add(passwordLabel);
        this.passwordPanel.add(password);
        this.panel.add(this.passwordPanel);
        
        this.submit=new JButton("Login");
        this.panel.add(this.submit);
        this.submit.addActionListener(this);
        this.frame.setVisible(true);
    }
   
    @Override
    public void actionPerformed(ActionEvent e)
    {
        if(e.getSource()==this.submit)
        {
            YodhaaConnection conn=new YodhaaConnection();
            String user=this.username.getText();
            String pass=this.password.getText();
            if(conn.isNetworkAvailable())
            {
                System.out.println("networkavailable");
                post pos=new post();
                String url="http://www.worktracker.example/appletfiles/login.php";
                // Encoding keeps special characters inside each value, so a password such as a&b
                // is sent as a%26b and is not split into a new parameter.
                String params="username="+URLEncoder.encode(user,StandardCharsets.UTF_8)+"&password="+URLEncoder.encode(pass,StandardCharsets.UTF_8);
                conn.syncNow();
               try{
                pos.setUrl(url);
                pos.setParameters(params);
                String text=pos.postConnect();
                int responseCode=pos.getResponseCode();
                
                // Any code other than 200 is handled like having no network and uses the saved
                // credentials.
                if(responseCode!=200)
                {
                    this.noNetLogin(user, pass);
                }
                else
                {
                    empSaveProfile2 emp=new empSaveProfile2();
                    // A reply of "0" is not saved. netLogin then shows the error message.
                    if(!text.equals("0"))
                        emp.insertEmpDetails(text,user,pass);
                    this.netLogin(text);
                }
                System.out.println("response: "+text);
                System.out.println("response code: "+responseCode);
                    
               }
               catch(Exception ex)
               {
                   System.out.println("Error: in button \n");
                   ex.printStackTrace();
                   this.noNetLogin(user, pass);
               }
                
            }   
           else
           {
               System.out.println("no network available");
                this.noNetLogin(user, pass);
               
           }
            
                
               
        }
    }
    /**
     * text is the employee id from the login reply. It is sent to getAwayStatus and given to the
     * TimerFrame, and the away-time reply goes to setAwayTime unchanged.
     */
    private void netLogin(String text)
    {
        try{
         if(text.equals("0"))
                {
                     JOptionPane.showMessageDialog(this.frame,"Error:Alert while retriving details");
                }
                else{
                    post awayPost=new post();
                    awayPost.setUrl("http://www.worktracker.example/appletfiles/getAwayStatus.php");
                    awayPost.setParameters("empid="+text);
                    String awayTime=awayPost.postConnect();
                    TimerFrame timer=new TimerFrame(text);
                    timer.setAwayTime(awayTime);
                    Thread t=new Thread(timer);
                    t.start();
                    this.frame.dispose();
                }
        
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this.frame,"Error:Alert while retriving details");
        }
    }
    
    /**
     * canLogin returns the saved employee id for matching credentials, or null, in which case the
     * message is shown and the window stays open.
     */
    private void noNetLogin(String username,String password)
    {
        
      empSaveProfile2 emp=new empSaveProfile2();
      String id=emp.canLogin(username,password);
         System.out.println("id = "+id);
      if(id!=null)
      {
          TimerFrame timer=new TimerFrame(id);
          // Without the server's away status, a fixed value of 5 is used.
          timer.setAwayTime("5");
                Thread t=new Thread(timer);
                t.start();
                this.frame.dispose();
      }
      else
      {
          JOptionPane.showMessageDialog(this.frame,"No internet connection and previous data available");
      }
        
    }
          
    
}
