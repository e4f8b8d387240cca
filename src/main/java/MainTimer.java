/*
 * Entry point that only constructs a loginFrame and returns.
 */
import design.loginFrame;

public class MainTimer {
   public static void main(String[] args) 
    {
        new loginFrame();
     }
}
