import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The game screen. Enemy planes fly in from the right toward the ship, one of them at a time diving
 * at it; the player moves the gun turret, alters its elevation and fires bursts to shoot them down.
 * It uses the same fixed 176x204 layout as FuguCanvas.
 */
public final class BattleCanvas extends Canvas implements Runnable
{
 static final int PLANES = 3;
 static final int SHELLS = 9;
 static final int BURST = 3;
 static final int PLANES_PER_STAGE = 5;
 static final int DECK_Y = 170;
 static final int GUN_Y = DECK_Y - 6;
 /** A shell's step each frame for each elevation level, 1 the lowest; level 0 marks a free slot. */
 static final int SHELL_DX[] = { 0, 8, 7, 5, 4, 2 };
 static final int SHELL_DY[] = { 0, 2, 4, 6, 7, 8 };

 BattlelineOkinawa_M2 game;
 int width = 176;
 int height = 204;

 /** 0 or 1. FuguCanvas sets gameStarted on START; gameOver is set when the last life is lost. */
 int gameStarted = 0;
 int gameOver = 0;
 GameConfig config = new GameConfig(3);
 /** The gun's elevation level, 1 the lowest. */
 int level = 1;
 /** The index of the plane that is diving at the ship now, -1 when none. */
 int activeIndex = -1;
 /** When the screen is shown with this true, a fresh game begins. */
 boolean needsReset = true;

 int lives;
 int kills;
 int gunX = 40;
 int planeX[] = new int[PLANES];
 int planeY[] = new int[PLANES];
 int shellX[] = new int[SHELLS];
 int shellY[] = new int[SHELLS];
 int shellLevel[] = new int[SHELLS];
 /** The game runs while this is the running thread; hideNotify clears it. */
 Thread thread;

 BattleCanvas(BattlelineOkinawa_M2 g)
 {
  game = g;
 }

 public final void showNotify()
 {
  if(needsReset)
  {
   needsReset = false;
   GameStats.score = 0;
   lives = config.lives;
   kills = 0;
   for(int i = 0; i < PLANES; i++)
    launchPlane(i, width + i*60);
   for(int i = 0; i < SHELLS; i++)
    shellLevel[i] = 0;
  }
  thread = new Thread(this);
  thread.start();
 }

 public final void hideNotify()
 {
  thread = null;
 }

 public final void run()
 {
  while(thread == Thread.currentThread())
  {
   step();
   repaint();
   try
   {
    Thread.sleep(100);
   }
   catch(InterruptedException e)
   {
   }
  }
 }

 /**
  * Puts plane i back in its lane at x, and ends its attack.
  */
 final void launchPlane(int i, int x)
 {
  planeX[i] = x;
  planeY[i] = 30 + i*25;
  if(i == activeIndex)
   activeIndex = -1;
 }

 /**
  * One frame: the shells fly and hit, the planes fly, and the attacking plane dives.
  */
 final void step()
 {
  int speed = config.mode + GameStats.stage;
  int i, j;
  for(i = 0; i < SHELLS; i++)
  {
   if(shellLevel[i] == 0)
    continue;
   shellX[i] += SHELL_DX[shellLevel[i]];
   shellY[i] -= SHELL_DY[shellLevel[i]];
   if(shellX[i] > width || shellY[i] < 0)
    shellLevel[i] = 0;
   for(j = 0; j < PLANES && shellLevel[i] != 0; j++)
   {
    if(shellX[i] >= planeX[j] && shellX[i] < planeX[j] + 16 && shellY[i] >= planeY[j] && shellY[i] < planeY[j] + 10)
    {
     shellLevel[i] = 0;
     launchPlane(j, width);
     GameStats.score += 10;
     if(++kills == PLANES_PER_STAGE)
     {
      kills = 0;
      GameStats.stage++;
     }
    }
   }
  }

  // The frontmost plane attacks next.
  int front = 0;
  for(i = 0; i < PLANES; i++)
  {
   planeX[i] -= speed;
   if(planeX[i] < -16)
    planeX[i] = width;
   if(planeX[i] < planeX[front])
    front = i;
  }
  if(activeIndex == -1)
   activeIndex = front;
  planeY[activeIndex] += speed;
  if(planeY[activeIndex] >= DECK_Y)
  {
   launchPlane(activeIndex, width);
   if(--lives == 0)
    endGame();
  }
 }

 final void fire()
 {
  int fired = 0;
  for(int i = 0; i < SHELLS && fired < BURST; i++)
  {
   if(shellLevel[i] == 0)
   {
    // The burst leaves the muzzle in a line, the first shell ahead.
    shellLevel[i] = level;
    shellX[i] = gunX + (2 - fired)*SHELL_DX[level];
    shellY[i] = GUN_Y - (2 - fired)*SHELL_DY[level];
    fired++;
   }
  }
 }

 /**
  * The last life is lost: a score that beats the table's hidden last slot takes it, and the offer to
  * submit the score is shown.
  */
 final void endGame()
 {
  gameOver = 1;
  thread = null;
  int last = ScoreTable.scores.length - 1;
  if(GameStats.score > ScoreTable.scores[last])
  {
   ScoreTable.scores[last] = GameStats.score;
   ScoreTable.names[last] = "PLAYER";
   ScoreTable.sortScores(ScoreTable.names, ScoreTable.scores);
  }
  game.showFugu("wannacompete");
 }

 public final void paint(Graphics g)
 {
  int i;
  g.setColor(120,180,230);
  g.fillRect(0,0,width,height);
  g.setColor(20,50,120);
  g.fillRect(0,DECK_Y + 8,width,height - DECK_Y - 8);
  g.setColor(90,90,90);
  g.fillRect(0,DECK_Y,width - 20,12);

  g.setColor(30,30,30);
  g.fillRect(gunX - 5,GUN_Y,10,6);
  g.drawLine(gunX,GUN_Y,gunX + 2*SHELL_DX[level],GUN_Y - 2*SHELL_DY[level]);

  g.setColor(255,160,0);
  for(i = 0; i < SHELLS; i++)
  {
   if(shellLevel[i] != 0)
    g.fillRect(shellX[i] - 1,shellY[i] - 1,3,3);
  }

  for(i = 0; i < PLANES; i++)
  {
   if(i == activeIndex)
    g.setColor(200,0,0);
   else
    g.setColor(0,0,0);
   g.fillRect(planeX[i],planeY[i] + 4,16,3);
   g.fillRect(planeX[i] + 6,planeY[i],4,10);
  }

  g.setColor(0,0,0);
  g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
  g.drawString("Score " + GameStats.score,2,2,Graphics.TOP | Graphics.LEFT);
  g.drawString("Stage " + GameStats.stage,width/2,2,Graphics.TOP | Graphics.HCENTER);
  g.drawString("Lives " + lives,width - 2,2,Graphics.TOP | Graphics.RIGHT);
 }

 public final void keyPressed(int keyCode)
 {
  if(keyCode == KEY_POUND)
  {
   game.showFugu("submenu");
   return;
  }
  switch(getGameAction(keyCode))
  {
  case Canvas.LEFT:
   if(gunX > 8)
    gunX -= 4;
   break;
  case Canvas.RIGHT:
   if(gunX < width - 28)
    gunX += 4;
   break;
  case Canvas.UP:
   if(level < SHELL_DX.length - 1)
    level++;
   break;
  case Canvas.DOWN:
   if(level > 1)
    level--;
   break;
  case Canvas.FIRE:
   fire();
   break;
  }
 }
}
