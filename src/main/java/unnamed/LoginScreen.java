/*
 * Drives the startup and login screen as a four-stage state machine: a graphics-quality picker
 * (state 0), a sound-volume picker (state 1), an animated intro that settles into the username and
 * password form (state 2), and a server list drawn over that form (state 3). The framework calls
 * update for animation and physics, handleInput for keys and taps, and paint for drawing. The
 * screen's own commands and dialogs route back through dispatch with an integer event code.
 * Settings, saved credentials and the last server index are read from Storage in the constructor
 * and written back as the user confirms them. Logging in picks a server, opens the socket through
 * sendAgentData if it is not already connected, then sends the credentials as a packet.
 */
package unnamed;

import coreLG.TerrainMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Per-screen state lives in instance fields, while the remember flag, loading progress and sound
 * volume are static and outlive the instance.
 */
public final class LoginScreen extends BaseScreen implements PacketSink {

   public TextField userField;
   public TextField passField;
   /**
    * Which row owns input: 0 is the username field, 1 the password field and 2 the remember
    * checkbox. updateFocus turns the number into field focus and soft-key commands.
    */
   private int focus;
   /**
    * Distance that layoutFields pushes each text field past the screen edge; it is computed once
    * in the constructor from fieldWidth.
    */
   private int fieldOffset;
   private int fieldWidth;
   private static Image titleImage;
   private static Image heroImage;
   private static Image cursorImage;
   private int heroX;
   private int heroY;
   /**
    * Y at which the title image is drawn; it starts far above the visible area with the intro
    * scene and falls to slideLimitY.
    */
   private int groundY;
   private int heroDrawX;
   /**
    * Resting y for the falling title image. The intro ends once groundY passes it by 10, and the
    * bounce afterwards clamps to it.
    */
   private int slideLimitY;
   /**
    * End point shared by the two lines that paint draws from the hero image.
    */
   private int lineEndX;
   private int lineEndY;
   /**
    * While set, update raises progress by 2 per frame up to maxProgress, and paint shows it in the
    * message dialog.
    */
   public static boolean loading;
   public static boolean skipMenu;
   public static int progress = 0;
   public static int maxProgress = 15;
   /**
    * Stage selector: 0 graphics picker, 1 volume picker, 2 intro and login form, 3 server list
    * over the form.
    */
   private byte state;
   /**
    * True while the intro animation runs. Inside states 2 and 3, update and paint branch on it,
    * and dispatch events 14 and 15 set it when leaving the volume picker.
    */
   private boolean introActive;
   /**
    * Fast-forward flag set by the skip key or command. It makes speedBoost 15, so every intro
    * movement speeds up, and it is cleared when the intro ends.
    */
   private boolean startPressed;
   /**
    * Set when the intro ends and not cleared anywhere in this class; handleInput treats it as the
    * sign that the form accepts navigation.
    */
   private boolean slidingDown;
   public static boolean debugFlag = false;
   private static Image rememberImage;
   private String phoneNumber = "";
   private int centerX;
   private int baseY;
   /**
    * Vertical camera offset. paint translates by -scrollY, so the intro scene drawn around y=-1500
    * is visible first, and the view reaches the form as scrollY climbs to 0, where update clamps
    * it.
    */
   private int scrollY = -1500;
   private ScreenCommand loginCommand;
   private ScreenCommand menuCommand;
   private ScreenCommand skipCommand;
   private ScreenCommand rememberCommand;
   private ScreenCommand selectCommand;
   private ScreenCommand confirmCommand;
   private ScreenCommand muteCommand;
   private int fallSpeed;
   /**
    * Per-frame downward step of the bounce after the intro. update adds 3 to it each frame, and on
    * landing sets it to -bounceDamping.
    */
   private int gravityStep = 0;
   /**
    * Rebound strength, cut by 4 on each landing: 17, 13, 9, 5, 1, then negative. After that the
    * step points down, so the image is clamped at slideLimitY on every frame.
    */
   private int bounceDamping = 17;
   private int heroOffsetX;
   private int animFrame;
   private boolean heroHit;
   private boolean secondHit;
   private boolean finished;
   /**
    * X positions of the two obstacles in the intro; both start 15 pixels past the right edge and
    * only ever move left.
    */
   private int[] obstacleX = new int[]{ GameState.screenWidth + 15, GameState.screenWidth + 15};
   private int[] obstacleY = new int[2];
   private int speedBoost;
   private int finishTimer;
   /**
    * X positions of the seven cloud rows, seven hill rows and four tree rows drawn during the
    * intro. paint, not update, advances the clouds and hills.
    */
   private int[] cloudX = new int[] {-50, 0, 30, GameState.screenWidth / 2, GameState.screenWidth - 10, GameState.screenWidth + 20, 100};
   private int[] hillX = new int[] {GameState.screenWidth / 2 - 20, 50, GameState.screenWidth / 2 + 40, 100, GameState.screenWidth - 40, GameState.screenWidth - 10, 100};
   private int[] treeX = new int[] {GameState.screenWidth - 80, GameState.screenWidth / 2, GameState.screenWidth / 2 - 50, 30};
   /**
    * Either 0 or 1. paint uses it to pick the 16-pixel-high checkbox frame, and toggleRemember
    * flips and stores it.
    */
   public static int remember;
   private boolean showArrows = true;
   /**
    * Four drifting wave images with x, y and x speed per image. Their y speed stays zero; only the
    * falling phase lifts their y.
    */
   private int[] bgX = new int[] {GameState.screenWidth, GameState.screenWidth + 100, GameState.screenWidth - 10, GameState.screenWidth + 50};
   private int[] bgY = new int[] {40, 70, 90, 160};
   private int[] bgSpeedX = new int[] {-5, -3, -4, -3};
   private int[] bgSpeedY = new int[4];
   /**
    * Volume percent, changed in steps of 10 in state 1 and stored under the "sound" key.
    */
   private static int soundVolume;
   /**
    * Highlighted row in the server list. It is stored under "mcntn_data" when a login is sent and
    * read back in the constructor.
    */
   private int serverIndex;

   /**
    * Moves both text fields off-screen through layoutFields before the base class shows the
    * screen. paint puts them back at their form positions on its next call.
    */
   public final void show() {
      GameState.tileBrowser = null;
      layoutFields();
      super.show();
   }

   /**
    * Loads saved settings, builds the two text fields and the soft-key commands, and leaves the
    * screen in state 0 with the intro armed, so the graphics picker is shown first.
    */
   public LoginScreen() {
      // A stored value below zero means no setting was saved, so 50 is used.
      if ((soundVolume = Storage.readInt("sound")) < 0) {
         soundVolume = 50;
      }

      SoundPlayer.setVolume(soundVolume);
      // With no stored server index, the first server is preselected.
      if ((serverIndex = Storage.readInt("mcntn_data")) < 0) {
         serverIndex = 0;
      }

      this.state = 0;
      this.introActive = true;
      titleImage = Resources.titleImage;
      if (Resources.particles == null) {
         Resources.particles = new ParticleManager();
      }

      // Starts the particle system with one effect placed off-screen at (-100, -100), then resets
      // the shared particle list that update and paint walk.
      Resources.particles.spawn(-100, -100, (byte)19);
      Resources.particleList = new Vector();
      new Particle(-100, -100, (byte)0);
      if ((Resources.graphicIndex = (byte)Storage.readInt("graphic")) == -1) {
         Resources.graphicIndex = 0;
      }

      Platform.drawRgbDisabled = Storage.readInt("drawRGB") == 0;
      // Top of the login panel: 125 pixels above the bottom edge, less the bottom margin on
      // screens at least 200 wide.
      this.baseY = GameState.screenWidth >= 200?GameState.screenHeight - BaseScreen.bottomMargin - 125:GameState.screenHeight - 125;
      this.heroX = -100;
      // The intro scene sits at scrollY + 60 = -1440. groundY is 120 lower at -1320, and the first
      // obstacle is 39 above that at -1359.
      this.heroY = this.scrollY + 60;
      this.heroDrawX = -100;
      this.groundY = this.heroY + 120;
      this.obstacleY[0] = this.groundY - 39;
      this.obstacleY[1] = -1450;
      Layout.height = GameState.screenHeight;
      // Field width is the screen width less 30, clamped to 70..99 and forced to 70 below 200
      // pixels. On a 176-wide screen, 146 is clamped to 99 and then forced to 70, giving
      // fieldOffset (176-70)/2+29 = 82.
      this.fieldWidth = GameState.screenWidth - 30;
      if (this.fieldWidth < 70) {
         this.fieldWidth = 70;
      }

      if (this.fieldWidth > 99) {
         this.fieldWidth = 99;
      }

      if (GameState.screenWidth < 200) {
         this.fieldWidth = 70;
      }

      this.fieldOffset = (GameState.screenWidth - this.fieldWidth >> 1) + 29;
      this.userField = new TextField();
      // paint replaces these y positions every frame; only slideLimitY below reads userField.y as
      // set here.
      this.userField.y = GameState.halfHeight - BaseScreen.lineHeight - 9;
      this.userField.width = this.fieldWidth;
      this.userField.height = BaseScreen.lineHeight + 2;
      this.userField.focused = true;
      this.userField.visible = true;
      this.userField.inputType = 3;
      this.passField = new TextField();
      this.passField.y = GameState.halfHeight - 4;
      this.passField.width = this.fieldWidth;
      this.passField.height = BaseScreen.lineHeight + 2;
      this.passField.focused = false;
      this.passField.visible = true;
      this.passField.inputType = 2;
      // Pre-fills both fields with the credentials saved under "caroun" and "caropass".
      this.userField.setText(Storage.readString("caroun"));
      this.passField.setText(Storage.readString("caropass"));
      if ((remember = Storage.readInt("remember")) == -1) {
         remember = 0;
      }

      layoutFields();
      // On narrow screens the title image comes to rest 40 pixels above the username field's
      // starting y rather than above the panel.
      this.slideLimitY = GameState.screenWidth >= 200?this.baseY - 40:this.userField.y - 40;
      this.focus = 0;
      this.loginCommand = new ScreenCommand(TextStrings.login(), this, 1, null);
      this.menuCommand = new ScreenCommand("Menu", this, 6, null);
      this.skipCommand = new ScreenCommand(TextStrings.skip(), this, 13, null);
      this.confirmCommand = new ScreenCommand(TextStrings.confirm(), this, 14, null);
      this.muteCommand = new ScreenCommand(TextStrings.noSound(), this, 15, null);
      this.selectCommand = new ScreenCommand(TextStrings.select(), this, 16, null);
      this.rememberCommand = new ScreenCommand(TextStrings.remember(), this, 17, null);
      // Only the select command is active at first; it dispatches event 16 to confirm the graphics
      // choice.
      this.centerCommand = this.selectCommand;
   }

   // Connects to the selected server and sends the agent code and the bundled agent.txt contents
   private static void sendAgentData() {
      GameState.showPlainDialog(TextStrings.connecting());
      // Connects to TerrainMidlet.host and port, so callers must set those before calling.
      NetworkConnection.getInstance().connect("socket://" + TerrainMidlet.host + ":" + TerrainMidlet.port);
      PacketSender agentSender = PacketSender.getInstance();
      Packet agentMessage = new Packet((byte)58);

      try {
         // A write failure here is ignored, and the packet is still sent.
         agentMessage.output.writeByte(TerrainMidlet.agentCode);
      } catch (IOException e) {
      }

      agentSender.connection.send(agentMessage);
      // Reads the bundled /agent.txt in one read sized by available(). A missing resource or any
      // read error leaves the content empty, and the empty string is still sent.
      InputStream inputStream = "".getClass().getResourceAsStream("/agent.txt");

      try {
         byte[] bytes = new byte[inputStream.available()];
         inputStream.read(bytes);
         inputStream.close();
         AgentData.content = new String(bytes, "UTF-8");
      } catch (Exception ex) {
         AgentData.content = "";
      }

      PacketSender dataSender = PacketSender.getInstance();
      Packet dataMessage = new Packet((byte)127);

      try {
         dataMessage.output.writeUTF(AgentData.content);
      } catch (Exception e) {
         e.printStackTrace();
      }

      dataSender.connection.send(dataMessage);
      // Client info goes out last, after both agent packets.
      PacketSender.getInstance().sendClientInfo();
   }

   public final void update() {
      // Clamps the camera to the form position before anything else uses it.
      if (this.scrollY > 0) {
         this.scrollY = 0;
      }

      if (this.startPressed) {
         this.speedBoost = 15;
      } else {
         this.speedBoost = 0;
      }

      int i;
      switch(this.state) {
      case 0:
      case 1:
         EffectsPainter.update();
         break;
      case 2:
      case 3:
         if (this.introActive) {
            int sprite;
            int dx;
            for(i = 0; i < 4; ++i) {
               // Even-indexed waves move at twice their base speed and odd ones at their base
               // speed, minus the boost; wave 0 at -5 moves 10 pixels left per frame, or 25 when
               // boosted. A wave fully past the left edge restarts at screenWidth + 50.
               this.bgX[i] += this.bgSpeedX[i] * (2 - i % 2) - this.speedBoost;
               this.bgY[i] += this.bgSpeedY[i] * (2 - i % 2);
               if (this.bgX[i] + EffectsPainter.waveImages[i % 2].getWidth() < 0) {
                  this.bgX[i] = GameState.screenWidth + 50;
               }
            }

            // The hero advances 2 pixels per frame, or 17 boosted. The first obstacle starts
            // moving only once the hero reaches the middle less 10, and it trails particles until
            // the hit.
            this.heroX += 2 + this.speedBoost;
            if (this.heroX >= GameState.screenWidth / 2 - 10) {
               this.obstacleX[0] -= 10 + this.speedBoost;
               if (!this.heroHit) {
                  Resources.particles.spawn(this.obstacleX[0] + 20, this.obstacleY[0] + 5, (byte)19);
               }
            }

            // The second obstacle starts once the hero passes a third of the width and stops at
            // -15; its trail appears only when not fast-forwarding.
            if (this.obstacleX[1] > -15 && this.heroX > GameState.screenWidth / 3) {
               this.obstacleX[1] -= 12 + this.speedBoost;
               if (!this.secondHit && this.speedBoost == 0) {
                  Resources.particles.spawn(this.obstacleX[1] + 20, this.obstacleY[1] + 5, (byte)19);
               }
            }

            // Before the hit, heroDrawX follows heroX plus a sway offset. On even frames the
            // offset shrinks during animFrame 0..15 and grows during 16..29 of each 30-frame
            // cycle.
            if (!this.heroHit) {
               this.heroDrawX = this.heroX + this.heroOffsetX;
               this.lineEndX = this.heroDrawX - 1;
               this.lineEndY = this.groundY - 40;
               ++this.animFrame;
               if (this.animFrame == 30) {
                  this.animFrame = 0;
               }

               if (GameState.frameCounter % 2 == 0) {
                  if (this.animFrame <= 15) {
                     --this.heroOffsetX;
                  } else {
                     ++this.heroOffsetX;
                  }
               }
            }

            // The second hit fires once, when the obstacle reaches 80 pixels ahead of the hero;
            // debris is spawned only at normal speed.
            if (this.obstacleX[1] <= GameState.screenWidth && this.heroX >= 0 && this.obstacleX[1] <= this.heroX + 80 && !this.secondHit) {
               this.secondHit = true;
               new Particle(this.heroX + 80, this.heroY, (byte)0);
               if (this.speedBoost == 0) {
                  for(i = 0; i < 6; ++i) {
                     sprite = Storage.randomBelow(i + 1);
                     dx = Storage.randomBetween(-8, -5);
                     Resources.particles.spawnWithVelocity(this.heroX + 80, this.heroY, sprite, dx, (byte)3);
                  }
               }
            }

            // Triggered when the first obstacle is 12 or more pixels behind the hero. Because the
            // obstacle keeps moving left, the test stays true, so the fall block below runs on
            // every later intro frame.
            if (this.obstacleX[0] <= GameState.screenWidth && this.heroX >= 0 && this.obstacleX[0] <= this.heroX - 12) {
               if (!this.heroHit) {
                  this.heroHit = true;
                  new Particle(this.lineEndX, this.lineEndY, (byte)0);
                  if (this.speedBoost == 0) {
                     for(i = 0; i < 6; ++i) {
                        sprite = Storage.randomBelow(i + 1);
                        dx = Storage.randomBetween(-8, -5);
                        Resources.particles.spawnWithVelocity(this.lineEndX, this.lineEndY, sprite, dx, (byte)3);
                     }
                  }
               }

               // heroDrawX slides left by 2 + boost/3 per frame, but not past the screen middle
               // less 10.
               if (this.heroHit) {
                  this.heroDrawX -= 2 + this.speedBoost / 3;
               }

               if (this.heroDrawX <= GameState.screenWidth / 2 - 10) {
                  this.heroDrawX = GameState.screenWidth / 2 - 10;
               }

               // fallSpeed grows by 1 each frame (16 boosted), and groundY drops by half of it
               // plus the boost, so the fall accelerates.
               this.fallSpeed += 1 + this.speedBoost;
               this.groundY += this.fallSpeed / 2 + this.speedBoost;

               for(i = 0; i < this.bgY.length; ++i) {
                  this.bgY[i] -= 2 + this.speedBoost;
               }

               // The camera follows only once the shared particle list is empty, so the hit
               // effects finish first, unless fast-forward is on.
               if (Resources.particleList.size() == 0 || this.speedBoost != 0) {
                  this.scrollY += this.fallSpeed / 2 + 2 + this.speedBoost;
               }

               if (this.scrollY > 0) {
                  this.scrollY = 0;
               }

               this.lineEndX = this.heroX + this.heroOffsetX - 1;
               // Ends the intro. The image is placed 10 below its rest line so the bounce starts
               // with a landing, the camera jumps to the form, and the form's soft keys replace
               // the skip command.
               if (this.groundY > this.slideLimitY + 10) {
                  this.groundY = this.slideLimitY + 10;
                  this.introActive = false;
                  this.slidingDown = true;
                  this.startPressed = false;
                  this.finished = true;
                  this.scrollY = 0;
                  this.rightCommand = this.userField.command;
                  this.leftCommand = this.menuCommand;
                  this.centerCommand = this.loginCommand;
               }
            }
         } else {
            // Twenty frames after the intro ends, one burst of effects plays around the logo, and
            // the cloud images drawn above it are hidden.
            if (this.finished) {
               ++this.finishTimer;
               if (this.finishTimer == 20) {
                  this.finishTimer = 0;
                  this.finished = false;
                  Resources.particles.spawnBurst(GameState.screenWidth, 0, GameState.screenWidth / 2 + 45, this.userField.y - 50, 0);
                  if (!this.startPressed) {
                     new Particle(GameState.screenWidth / 2 + 40, this.userField.y - 80, (byte)0);
                     new Particle(GameState.screenWidth / 2 + 40, this.userField.y - 50, (byte)0);
                     new Particle(GameState.screenWidth / 2 + 40, this.userField.y - 20, (byte)0);
                  }

                  for(i = 0; i < 6; ++i) {
                     Resources.particles.spawnWithVelocity(GameState.screenWidth / 2 + 40, this.userField.y - 50, Storage.randomBelow(i + 1), Storage.randomBetween(-8, -5), (byte)3);
                  }

                  for(i = 0; i < 6; ++i) {
                     Resources.particles.spawnWithVelocity(GameState.screenWidth / 2 + 40, this.userField.y - 50, -Storage.randomBelow(i + 1), Storage.randomBetween(-8, -5), (byte)2);
                  }

                  this.showArrows = false;
               }
            }

            if (this.slidingDown) {
               // With groundY starting 10 below the rest line, the first frame lands, sets the
               // step to -17 and lowers damping to 13, so successive rebounds start at 17, 13, 9,
               // 5 and 1 pixels per frame.
               this.gravityStep += 3;
               this.groundY += this.gravityStep;
               if (this.groundY > this.slideLimitY) {
                  this.groundY = this.slideLimitY;
                  this.gravityStep = -this.bounceDamping;
                  this.bounceDamping -= 4;
               }
            }

            EffectsPainter.update();
            EffectsPainter.animate();
            this.userField.update();
            this.passField.update();
            // Progress climbs 2 per frame and is capped at maxProgress, 15 unless changed
            // elsewhere.
            if (loading && (progress += 2) > maxProgress) {
               progress = maxProgress;
            }
         }
      }

      // Particles advance in every state, including the two pickers.
      Resources.particles.update();

      for(i = 0; i < Resources.particleList.size(); ++i) {
         ((Particle)Resources.particleList.elementAt(i)).update();
      }

      super.update();
   }

   /**
    * Keys go to the username field when focus is 0 and to the password field for any other focus,
    * including the remember row. While an overlay is shown, neither field gets them, but the base
    * class always sees the key.
    */
   public final void onKeyPressed(int key) {
      if (GameState.overlay == null) {
         if (this.focus == 0) {
            this.userField.handleKey(key);
         } else {
            this.passField.handleKey(key);
         }
      }

      super.onKeyPressed(key);
   }

   /**
    * Flips remember between 0 and 1 and stores it at once under "remember".
    */
   private static void toggleRemember() {
      if (remember == 0) {
         remember = 1;
      } else {
         remember = 0;
      }

      Storage.writeInt("remember", remember);
   }

   /**
    * Recomputes the field positions from the screen size on every call, then draws the stage
    * chosen by state. States 2 and 3 share the form drawing, and state 3 adds the server list on
    * top.
    */
   public final void paint(Graphics g) {
      // Panel width is 184, or 152 when the screen is 184 wide or less. On a 240-wide screen,
      // centerX = 120 - 92 = 28 and both fields start at x = 98.
      int contentWidth = 184;
      if (184 >= GameState.screenWidth) {
         contentWidth = 152;
      }

      this.centerX = GameState.screenWidth / 2 - contentWidth / 2;
      this.userField.x = this.centerX + 70;
      this.userField.y = this.baseY + 25;
      this.passField.x = this.centerX + 70;
      this.passField.y = this.baseY + 50;
      // With a pointer, the password field sits 10 pixels lower, and the panel drawn below is 20
      // pixels taller to match.
      if (GameState.hasPointer) {
         this.passField.y = this.baseY + 60;
      }

      int i;
      switch(this.state) {
      case 0:
         ScreenPainter.paintBackground(g);
         BaseScreen.drawChrome(g);
         i = GameState.halfHeight - 38;
         Fonts.normal.drawString(g, TextStrings.graphicsQuality(), GameState.halfWidth, i, 2);
         Fonts.normal.drawString(g, Labels.graphicNames[Resources.graphicIndex], GameState.halfWidth, i + 18, 2);
         // Two mirrored arrow icons flank the value and shift by frameCounter % 3 so they pulse.
         // They lie inside the 50x50 tap boxes that handleInput checks in state 0.
         g.drawRegion(ImageBank.icons[3], 0, 0, 13, 11, Sprite.TRANS_MIRROR_ROT270, GameState.halfWidth - 30 + GameState.frameCounter % 3, i + 27, 3);
         g.drawRegion(ImageBank.icons[3], 0, 0, 13, 11, Sprite.TRANS_MIRROR_ROT90, GameState.halfWidth + 30 - GameState.frameCounter % 3, i + 27, 3);
         break;
      case 1:
         ScreenPainter.paintBackground(g);
         BaseScreen.drawChrome(g);
         i = GameState.halfHeight - 38;
         Fonts.normal.drawString(g, TextStrings.soundVolume(), GameState.halfWidth, i, 2);
         Fonts.normal.drawString(g, soundVolume + "%", GameState.halfWidth, i + 18, 2);
         g.drawRegion(ImageBank.icons[3], 0, 0, 13, 11, Sprite.TRANS_MIRROR_ROT270, GameState.halfWidth - 30 + GameState.frameCounter % 3, i + 27, 3);
         g.drawRegion(ImageBank.icons[3], 0, 0, 13, 11, Sprite.TRANS_MIRROR_ROT90, GameState.halfWidth + 30 - GameState.frameCounter % 3, i + 27, 3);
         break;
      case 2:
      case 3:
         // Shifts drawing by -scrollY so the intro is drawn in scene coordinates; the fill at y =
         // scrollY therefore covers exactly the visible area.
         g.translate(0, -this.scrollY);
         if (this.introActive) {
            g.setColor(6606845);
            g.fillRect(0, this.scrollY, GameState.screenWidth, GameState.screenHeight);
            g.setColor(7612928);
            int y;
            for(i = 0; i < 4; ++i) {
               // Waves are drawn 1500 above their stored y, which places them in the intro region
               // where scrollY starts.
               g.drawImage(EffectsPainter.waveImages[i % 2], this.bgX[i], this.bgY[i] - 1500, 0);
            }

            for(i = 0; i < 7; ++i) {
               // Cloud rows sit 120 pixels apart from y = -1200. Only rows within the visible
               // band, from 50 above the top to the bottom edge, are drawn and moved, so
               // off-screen rows hold still.
               y = -1200 + i * 120;
               if (y >= this.scrollY - 50 && y <= this.scrollY + GameState.screenHeight) {
                  g.drawImage(EffectsPainter.waveImages[0], this.cloudX[i], y, 0);
                  this.cloudX[i] += 1 + this.speedBoost;
               }
            }

            for(i = 0; i < 7; ++i) {
               // Hill rows are spaced every 200 pixels from -1100 and move only on even frames, at
               // half the cloud rate.
               y = -1100 + i * 200;
               if (y >= this.scrollY - 50 && y <= this.scrollY + GameState.screenHeight) {
                  g.drawImage(EffectsPainter.waveImages[1], this.hillX[i] + (i << 2) - 90, y, 0);
                  if (GameState.frameCounter % 2 == 0) {
                     this.hillX[i] += 1 + this.speedBoost;
                  }
               }
            }

            for(i = 0; i < 4; ++i) {
               // Tree rows are spaced 300 apart from -700 and never move.
               y = -700 + i * 300;
               if (y >= this.scrollY - 50 && y <= this.scrollY + GameState.screenHeight) {
                  g.drawImage(ScreenPainter.treeImage, this.treeX[i] - 50, y, 0);
               }
            }

            // Two lines run from just below either side of the hero image to the shared end point.
            g.drawLine(this.heroX - 5, this.heroY + 48, this.lineEndX, this.lineEndY);
            g.drawLine(this.heroX + 5, this.heroY + 48, this.lineEndX, this.lineEndY);
            g.drawImage(heroImage, this.heroX, this.heroY, 3);
            // The drop and the first obstacle disappear after the first hit; the second obstacle
            // disappears after its own hit.
            if (!this.heroHit) {
               g.drawImage(ScreenPainter.dropImage, this.heroDrawX, this.groundY - 39, 17);
               g.drawRegion(cursorImage, 0, 0, 15, 15, Sprite.TRANS_MIRROR, this.obstacleX[0], this.obstacleY[0], 0);
            }

            if (!this.secondHit) {
               g.drawRegion(cursorImage, 0, 0, 15, 15, Sprite.TRANS_MIRROR, this.obstacleX[1], this.obstacleY[1], 0);
            }
         }

         // The form layer is drawn in every state 2 and state 3 frame, during the intro too, under
         // the same translation.
         ScreenPainter.paintBackground(g);
         EffectsPainter.paint(g);
         ScreenPainter.paintOverlay(g);
         Fonts.small.drawString(g, "2.2.0", GameState.screenWidth - 2, 2, 1);
         int panelStyle = GameState.screenWidth >= 200 ? 4 : 3;
         int panelHeight = GameState.hasPointer ? 120 : 100;
         BaseScreen.drawTitledFrame(g, this.baseY, panelStyle, panelHeight, "");
         // The title image rides heroDrawX and groundY, so it is the piece that falls during the
         // intro and bounces into place afterwards.
         g.drawImage(titleImage, this.heroDrawX, this.groundY, 3);
         g.drawImage(Resources.logoImage, GameState.screenWidth / 2 + 50, this.userField.y - 50, 3);
         if (this.showArrows) {
            g.drawImage(ScreenPainter.cloudImage, GameState.screenWidth / 2 + 20, this.userField.y - 95, 0);
            g.drawImage(ScreenPainter.cloudImage, GameState.screenWidth / 2 + 25, this.userField.y - 70, 0);
            g.drawImage(ScreenPainter.cloudImage, GameState.screenWidth / 2 + 17, this.userField.y - 63, 0);
         }

         // Fills the height below the panel with 21-pixel fence tiles, plus one extra to cover the
         // remainder; a 110-pixel gap gives 110 / 21 = 5, so 6 tiles are drawn.
         int fenceCount = (GameState.screenHeight - this.baseY - BaseScreen.topMargin - BaseScreen.bottomMargin) / 21;

         for(i = 0; i < fenceCount + 1; ++i) {
            g.drawImage(ScreenPainter.fenceImage, this.userField.x + 65, this.baseY + BaseScreen.topMargin + i * 21, 0);
         }

         Resources.particles.paint(g);

         for(i = 0; i < Resources.particleList.size(); ++i) {
            ((Particle)Resources.particleList.elementAt(i)).paint(g);
         }

         Fonts.normal.drawString(g, TextStrings.username() + ":", this.userField.x - 59, this.userField.y + 4, 0);
         this.userField.paint(g);
         // Resets the clip to the whole screen before the rest of the form is drawn.
         g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
         Fonts.normal.drawString(g, TextStrings.password() + ":", this.passField.x - 59, this.passField.y + 4, 0);
         // On narrow screens the remember label and box move 30 pixels left, and without a pointer
         // they move 10 pixels up.
         int offsetX = GameState.screenWidth >= 200 ? 0 : 30;
         int offsetY = GameState.hasPointer ? 0 : 10;
         Fonts.normal.drawString(g, TextStrings.remember(), this.centerX + 120 - offsetX, this.passField.y + 35 - offsetY, 0);
         // Selects the checkbox frame by remember: source y 0 when off and 16 when on, in an 18x16
         // strip.
         g.drawRegion(rememberImage, 0, remember << 4, 18, 16, Sprite.TRANS_NONE, this.centerX + 150 - offsetX, this.passField.y + 36 - offsetY, 0);
         this.passField.paint(g);
         if (loading) {
            // The loading text is rewritten into the message dialog on every frame while loading
            // is set.
            GameState.messageDialog.setContent(TextStrings.loading() + " " + progress + "%", null, null, null);
         }

         if (this.state == 3) {
            // Cancels every translation, whatever scrollY is, so the server list is drawn in
            // screen coordinates.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameState.screenWidth, GameState.screenHeight);
            g.setColor(56064);
            // The backdrop is one line high per server and starts just above the middle. The
            // highlight bar sits 20 pixels per row below that start, matching the 20-pixel rows
            // that handleInput hit-tests.
            g.fillRect(0, GameState.screenHeight / 2 - 3, GameState.screenWidth, ServerList.names == null ? BaseScreen.lineHeight : BaseScreen.lineHeight * ServerList.names.length);
            g.setColor(16767817);
            g.fillRect(0, GameState.screenHeight / 2 + this.serverIndex * 20 - 3, GameState.screenWidth, BaseScreen.lineHeight);
            if (ServerList.names != null) {
               // The heading sits half the list height above the middle, plus 10 more; with no
               // list, a placeholder row is shown in its place.
               Fonts.normal.drawString(g, "Chọn máy chủ", GameState.screenWidth / 2, GameState.screenHeight / 2 - ServerList.names.length * 20 / 2 - 10, 3);

               for(i = 0; i < ServerList.names.length; ++i) {
                  Fonts.menu.drawString(g, ServerList.names[i], GameState.screenWidth / 2, GameState.screenHeight / 2 + i * 20, 3);
               }
            } else {
               Fonts.normal.drawString(g, "Chọn máy chủ", GameState.screenWidth / 2, GameState.screenHeight / 2 - 10 - 10, 3);
               Fonts.menu.drawString(g, "<Chưa có thông tin>", GameState.screenWidth / 2, GameState.screenHeight / 2, 3);
            }
         }
      }

      super.paint(g);
   }

   /**
    * Maps focus to field focus and soft keys. Each text field puts its own command on the right
    * key, with login in the center. The remember row clears the right key and puts the remember
    * toggle in the center.
    */
   private void updateFocus() {
      if (this.focus == 0) {
         this.userField.focused = true;
         this.passField.focused = false;
         this.rightCommand = this.userField.command;
         this.centerCommand = this.loginCommand;
      }

      if (this.focus == 1) {
         this.userField.focused = false;
         this.passField.focused = true;
         this.rightCommand = this.passField.command;
         this.centerCommand = this.loginCommand;
      }

      if (this.focus == 2) {
         this.userField.focused = false;
         this.passField.focused = false;
         this.rightCommand = null;
         this.centerCommand = this.rememberCommand;
      }

   }

   /**
    * Reads key and tap flags for the current state and changes only screen fields; the commands
    * that leave a state are run through dispatch.
    */
   public final void handleInput() {
      switch(this.state) {
      case 0:
         // Keys 4 and 6 cycle graphicIndex through 0, 1, 2 in either direction, wrapping at both
         // ends.
         if (GameState.keyDown[4]) {
            ++Resources.graphicIndex;
            if (Resources.graphicIndex > 2) {
               Resources.graphicIndex = 0;
            }

            BaseScreen.playClick();
         }

         if (GameState.keyDown[6]) {
            --Resources.graphicIndex;
            if (Resources.graphicIndex < 0) {
               Resources.graphicIndex = 2;
            }

            BaseScreen.playClick();
         }

         // A tap in the 50x50 box left or right of the center sets the same key flags as the arrow
         // keys.
         if (GameState.pointerJustReleased) {
            if (GameState.isPointerInside(GameState.halfWidth - 50, GameState.halfHeight - 25, 50, 50)) {
               GameState.keyDown[4] = true;
            }

            if (GameState.isPointerInside(GameState.halfWidth, GameState.halfHeight - 25, 50, 50)) {
               GameState.keyDown[6] = true;
            }
         }
         break;
      case 1:
         // Keys 4 and 6 lower or raise the volume by 10; from 50, five presses reach 0.
         if (GameState.keyDown[4]) {
            if (soundVolume > 0) {
               soundVolume -= 10;
            }

            BaseScreen.playClick();
         }

         if (GameState.keyDown[6]) {
            if (soundVolume < 100) {
               soundVolume += 10;
            }

            BaseScreen.playClick();
         }
         break;
      case 2:
         // After the intro, input is ignored while fast-forward is set, and navigation waits for
         // slidingDown. The early return also skips the base class. During the intro only key 13
         // is read, to fast-forward.
         if (!this.introActive) {
            if (this.startPressed) {
               return;
            }

            if (!this.slidingDown) {
               break;
            }

            // Keys 2 and 8 step focus up and down through the three rows, wrapping from 0 to 2 and
            // from 2 to 0.
            if (GameState.keyDown[2]) {
               --this.focus;
               if (this.focus < 0) {
                  this.focus = 2;
               }

               this.updateFocus();
               BaseScreen.playClick();
            }

            if (GameState.keyDown[8]) {
               ++this.focus;
               if (this.focus > 2) {
                  this.focus = 0;
               }

               BaseScreen.playClick();
               this.updateFocus();
            }

            if (GameState.pointerJustReleased) {
               if (GameState.isPointerInside(this.centerX + 140 - this.heroOffsetX, this.passField.y + 28, 30, 30)) {
                  toggleRemember();
               }

               // A first tap on a field focuses it; a tap on the field that already has focus
               // activates it.
               if (GameState.isPointerInside(this.userField.x, this.userField.y, this.userField.width, this.userField.height)) {
                  if (this.focus != 0) {
                     this.focus = 0;
                  } else {
                     this.userField.activate();
                  }

                  this.updateFocus();
               }

               if (GameState.isPointerInside(this.passField.x, this.passField.y, this.passField.width, this.passField.height)) {
                  if (this.focus != 1) {
                     this.focus = 1;
                  } else {
                     this.passField.activate();
                  }

                  this.updateFocus();
               }
            }
            break;
         }

         if (GameState.keyDown[13]) {
            this.startPressed = true;
            BaseScreen.playClick();
         }
         break;
      case 3:
         // With no server list loaded, the only input handled is the base class's.
         if (ServerList.names == null) {
            break;
         }

         if (GameState.keyDown[8]) {
            BaseScreen.playClick();
            ++this.serverIndex;
            if (this.serverIndex > ServerList.names.length - 1) {
               this.serverIndex = 0;
            }
         } else if (GameState.keyDown[2]) {
            BaseScreen.playClick();
            --this.serverIndex;
            if (this.serverIndex < 0) {
               this.serverIndex = ServerList.names.length - 1;
            }
         }

         // Only a tap that moved less than 10 pixels counts. The row is (pointerY -
         // screenHeight/2) / 20; for example, 205 on a 320-high screen gives (205-160)/20 = 2.
         // Tapping the row already highlighted runs the select command, and the index is then
         // clamped to the list.
         if (GameState.pointerJustReleased && Math.abs(GameState.pressY - GameState.pointerY) < 10) {
            int index;
            if ((index = (GameState.pointerY - GameState.screenHeight / 2) / 20) == this.serverIndex && this.centerCommand != null) {
               this.centerCommand.execute();
            }

            this.serverIndex = index;
            if (this.serverIndex < 0) {
               this.serverIndex = 0;
            }

            if (this.serverIndex > ServerList.names.length - 1) {
               this.serverIndex = ServerList.names.length - 1;
            }
         }
      }

      super.handleInput();
   }

   /**
    * Parks the username field fieldOffset pixels left of the screen, and the password field the
    * same distance past its right edge.
    */
   private void layoutFields() {
      this.userField.x = -this.fieldOffset;
      this.passField.x = GameState.screenWidth + this.fieldOffset;
   }

   /**
    * Handles every event code that the screen's commands, menu and dialogs carry. Packet writes
    * can throw IOException, which is rethrown unchecked at the end.
    */
   public final void dispatch(int eventCode, Object eventData) {
      try {
         switch(eventCode) {
         case 1:
            // Login first checks that the trimmed, lowercased username and the password are both
            // non-empty; each empty case shows a message and returns.
            String username = this.userField.text.toLowerCase().trim();
            String password = this.passField.text;
            if (username.equals("")) {
               GameState.showMessage(TextStrings.enterUsername());
               return;
            }

            if (password.equals("")) {
               GameState.messageDialog.setContent(TextStrings.enterPassword(), null, new ScreenCommand("OK", this, 2, null), null);
               GameState.overlay = GameState.messageDialog;
               return;
            }

            // Fetches the server list if none is loaded and resets the selection. The screen then
            // switches to state 3 with refresh, select and back commands, which carry events 3, 4
            // and 5.
            if (ServerList.names == null || ServerList.names.length == 0) {
               TerrainMidlet.loadServers();
               this.serverIndex = 0;
            }

            this.state = 3;
            this.leftCommand = new ScreenCommand(TextStrings.refresh(), this, 3, null);
            this.centerCommand = new ScreenCommand(TextStrings.select(), this, 4, null);
            this.rightCommand = new ScreenCommand(TextStrings.back(), this, 5, null);
            break;
         // OK on the empty-password message closes it and moves focus to the password field.
         case 2:
            GameState.clearDialog();
            this.focus = 1;
            this.userField.focused = false;
            this.passField.focused = true;
            this.rightCommand = this.passField.command;
            break;
         case 3:
            TerrainMidlet.loadServers();
            break;
         case 4:
            if (ServerList.names == null || ServerList.names.length == 0) {
               return;
            }

            // Host and port must be set before sendAgentData, which connects to them.
            TerrainMidlet.host = ServerList.hosts[this.serverIndex];
            TerrainMidlet.port = ServerList.ports[this.serverIndex];
            System.out.println("IP= " + TerrainMidlet.host + " PORT= " + TerrainMidlet.port);
            this.state = 2;
            this.rightCommand = this.userField.command;
            this.leftCommand = this.menuCommand;
            this.centerCommand = this.loginCommand;
            // A fresh connection sends the agent packets first; an open one just shows a waiting
            // dialog.
            if (!NetworkConnection.getInstance().connected) {
               sendAgentData();
            } else {
               GameState.showPlainDialog(TextStrings.loggingIn());
            }

            PacketSender packetSender = PacketSender.getInstance();
            // The packet carries the lowercased username, the password and the client version
            // string, in that order.
            username = this.userField.text.toLowerCase();
            password = this.passField.text;
            Packet loginMessage = new Packet();
            loginMessage.output.writeUTF(username);
            loginMessage.output.writeUTF(password);
            loginMessage.output.writeUTF("2.2.0");
            packetSender.connection.send(loginMessage);
            loginMessage.close();
            // The credentials go to Session, and the chosen server index is saved so the next
            // start preselects it.
            Session.clear();
            Session.save(username, password);
            Storage.writeInt("mcntn_data", this.serverIndex);
            break;
         case 5:
            this.state = 2;
            this.rightCommand = this.userField.command;
            this.leftCommand = this.menuCommand;
            this.centerCommand = this.loginCommand;
            break;
         case 6:
            // The popup menu offers register, choose account, contact, clear data and exit,
            // dispatching events 7, 8, 10, 11 and 12.
            Vector menuItems = new Vector();
            menuItems.addElement(new ScreenCommand(TextStrings.register(), this, 7, null));
            menuItems.addElement(new ScreenCommand(TextStrings.chooseAccount(), this, 8, null));
            menuItems.addElement(new ScreenCommand(TextStrings.contact(), this, 10, null));
            menuItems.addElement(new ScreenCommand(TextStrings.clearData(), this, 11, null));
            menuItems.addElement(new ScreenCommand(TextStrings.exit(), this, 12, null));
            GameState.popupList.open(menuItems, 0);
            break;
         case 7:
            // Registration applies the same empty checks as login, but its empty-password message
            // routes to event 20.
            String registerUser = this.userField.text.toLowerCase().trim();
            String registerPass = this.passField.text;
            if (registerUser.equals("")) {
               GameState.showMessage(TextStrings.enterRegisterUsername());
               return;
            }

            if (registerPass.equals("")) {
               GameState.messageDialog.setContent(TextStrings.enterRegisterPassword(), null, new ScreenCommand("OK", this, 20, null), null);
               GameState.overlay = GameState.messageDialog;
               return;
            }

            // Asks for the password again. The dialog fires event 21 with the entry, and input
            // type 2 matches the password field's.
            GameState.inputDialog.show(TextStrings.confirmPassword(), this, 21, null, GameState.instance, GameState.SCREEN_COMMAND_NONE, 2);
            GameState.overlay = GameState.inputDialog;
            break;
         case 8:
            // On the login screen this asks for a name (event 9); otherwise the username is filled
            // from TerrainMidlet.info.title.
            if (GameState.screen == GameState.loginScreen) {
               GameState.inputDialog.show(TextStrings.username(), this, 9, null, GameState.instance, GameState.SCREEN_COMMAND_NONE, 3);
               GameState.overlay = GameState.inputDialog;
            } else {
               this.userField.setText(TerrainMidlet.info.title);
            }
            break;
         case 9:
            String enteredName;
            // An empty entry leaves the username field unchanged.
            if (!(enteredName = GameState.inputDialog.textField.text).equals("")) {
               this.userField.setText(enteredName);
            }
            break;
         case 10:
            // With a phone number set, a tel: request is made; otherwise byte string request 5 is
            // sent to the server, connecting first if needed.
            if (!this.phoneNumber.equals("")) {
               StringBuffer buffer = new StringBuffer("tel:");
               TerrainMidlet.instance.platformRequest(buffer.append(this.phoneNumber).toString());
               return;
            }

            if (!NetworkConnection.getInstance().connected) {
               GameState.showPlainDialog(TextStrings.connecting());
               sendAgentData();
            } else {
               GameState.showPlainDialog(TextStrings.pleaseWait());
            }

            PacketSender.getInstance().sendByteString((byte)5, null);
            break;
         case 11:
            Storage.clear();
            break;
         case 12:
            TerrainMidlet.quit();
            break;
         case 13:
            this.startPressed = true;
            break;
         case 14:
            // Confirming the sound setting starts the intro in state 2, with only the skip command
            // available. Music is restarted at the chosen volume only if it is above zero, and the
            // value is saved either way.
            this.introActive = true;
            this.state = 2;
            if (soundVolume > 0) {
               TerrainMidlet.pauseMusic();
               TerrainMidlet.setMusicVolume(soundVolume);
               TerrainMidlet.resumeMusic();
            }

            SoundPlayer.setVolume(soundVolume);
            Storage.writeInt("sound", soundVolume);
            this.leftCommand = null;
            this.centerCommand = null;
            this.rightCommand = this.skipCommand;
            BaseScreen.playClick();
            break;
         case 15:
            this.introActive = true;
            this.state = 2;
            // Mute also starts the intro, with the volume forced to 0 and saved.
            soundVolume = 0;
            SoundPlayer.setVolume(0);
            Storage.writeInt("sound", soundVolume);
            this.leftCommand = null;
            this.centerCommand = null;
            this.rightCommand = this.skipCommand;
            BaseScreen.playClick();
            break;
         case 16:
            // Saves the graphics choice, starts music unless index 2 is chosen, and moves to the
            // volume picker.
            Storage.writeInt("graphic", Resources.graphicIndex);
            if (Resources.graphicIndex != 2) {
               Resources.musicPlayer.play();
            }

            this.state = 1;
            this.leftCommand = this.confirmCommand;
            this.centerCommand = null;
            this.rightCommand = this.muteCommand;
            break;
         case 17:
            toggleRemember();
            break;
         case 18:
            if (!NetworkConnection.getInstance().connected) {
               sendAgentData();
            } else {
               GameState.showPlainDialog(TextStrings.pleaseWait());
            }

            // Sends byte string request 4 with eventData, which must be a String or the cast
            // fails.
            PacketSender.getInstance().sendByteString((byte)4, (String)eventData);
            break;
         case 19:
            GameState.showMessage(TextStrings.unsupported());
            break;
         case 20:
            this.focus = 1;
            this.userField.focused = false;
            this.passField.focused = true;
            this.rightCommand = this.passField.command;
            GameState.clearDialog();
            break;
         case 21:
            // Registration proceeds only if the confirmation matches the password field of
            // GameState.loginScreen; it then sends packet 121 with the username and password.
            if (GameState.inputDialog.textField.text.equals(GameState.loginScreen.passField.text)) {
               if (!NetworkConnection.getInstance().connected) {
                  sendAgentData();
               } else {
                  GameState.showPlainDialog(TextStrings.pleaseWait());
               }

               PacketSender registerSender = PacketSender.getInstance();
               String newUsername = this.userField.text.toLowerCase();
               String newPassword = this.passField.text;
               Packet registerMessage = new Packet((byte)121);
               registerMessage.output.writeUTF(newUsername);
               registerMessage.output.writeUTF(newPassword);
               registerSender.connection.send(registerMessage);
               registerMessage.close();
            } else {
               // On a mismatch the message's OK fires event 22, which clears the password field
               // and focuses it.
               GameState.messageDialog.setContent(TextStrings.passwordMismatch(), null, new ScreenCommand("OK", this, 22, null), null);
               GameState.overlay = GameState.messageDialog;
            }
            break;
         case 22:
            GameState.clearDialog();
            this.focus = 1;
            this.passField.setText("");
            this.userField.focused = false;
            this.passField.focused = true;
            this.rightCommand = this.passField.command;
         }
      } catch (IOException e) {
         // sneakyThrow never returns; the throw keyword only satisfies the compiler, and the
         // original IOException propagates.
         throw LoginScreen.<RuntimeException>sneakyThrow(e);
      }

   }

   // Rethrows a checked exception unchanged without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased at run time, so no check happens and the exception leaves as is.
      // Callers pick T = RuntimeException, so no throws clause is needed.
      throw (T) thrown;
   }

   static {
      // Loads the checkbox strip and takes the shared images before any instance exists. A failure
      // is printed, and any image not yet assigned stays null.
      try {
         rememberImage = new ImageLoader("/gui/gui").load("remember.png");
         heroImage = ScreenPainter.heroImage;
         cursorImage = GameSprites.smallIcons;
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Default volume; the constructor replaces it with the stored value when one exists.
      soundVolume = 50;
   }
}
