/**
 * Holds one level object: its position, a 16x8 frame, state flags, and a damage and points pair
 * chosen by kindId. The constructor is the only logic here. It stores the given position, variant
 * and speed, fills damage and points from a per-kind table, and leaves both at 0 for kinds it does
 * not list. Kind 9 also raises BrickBreakerScreen.minBricks, and kind 24 picks a random patrol
 * direction.
 */
final class Pickup implements KeyTables {
   short posX;
   short posY;
   short frameWidth = 16;
   short frameHeight = 8;
   short damage;
   short points;
   boolean collected;
   boolean active;
   boolean visible;
   boolean flashing;
   boolean patrolLeft;
   boolean patrolRight;
   boolean alive;
   boolean teleportPending;
   byte kindId;
   byte variant;
   byte phase;
   byte timer;
   byte row;
   byte column;
   byte state;
   int speed;
   boolean isEnabled = true;
   boolean movingLeft;

   Pickup(short id, byte kindId, byte variant, short x, short y, int speed) {
      this.posX = x;
      this.posY = y;
      this.variant = variant;
      this.kindId = kindId;
      this.speed = speed;
      // Example: kind 3 gets damage 3 and points 200. Kinds 10 to 14, 17 and any unlisted kind
      // only break out, so they keep damage 0 and points 0.
      switch(kindId) {
      case 1:
         this.damage = 1;
         this.points = 100;
         break;
      case 2:
         this.damage = 2;
         this.points = 150;
         break;
      case 3:
         this.damage = 3;
         this.points = 200;
         break;
      case 4:
         this.damage = 4;
         this.points = 250;
         break;
      case 5:
         this.damage = 1;
         this.points = 200;
         break;
      case 6:
         this.damage = 1;
         this.points = 200;
         break;
      case 7:
         this.damage = 2;
         this.points = 200;
         break;
      case 8:
         this.damage = 1;
         this.points = 300;
         break;
      case 9:
         this.damage = 1;
         this.points = 0;
         // Each kind 9 object built adds one to BrickBreakerScreen.minBricks and is worth 0
         // points.
         BrickBreakerScreen.minBricks++;
         break;
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      default:
         break;
      case 15:
         this.damage = 1;
         this.points = 0;
         break;
      case 16:
         this.damage = 1;
         this.points = 200;
         break;
      case 17:
         break;
      case 18:
         this.damage = 1;
         this.points = 200;
         break;
      case 19:
         this.damage = 1;
         this.points = 200;
         break;
      case 20:
         this.damage = 1;
         this.points = 200;
         break;
      case 21:
         this.damage = 1;
         this.points = 100;
         break;
      case 22:
         this.damage = 1;
         this.points = 0;
         break;
      case 23:
         this.damage = 1;
         this.points = 200;
         break;
      case 24:
         this.damage = 10;
         this.points = 5000;
         // Kind 24 starts its patrol to the left when randomRange(1, 2) returns 1, and to the
         // right otherwise.
         this.patrolLeft = 1 == BrickBreakerScreen.randomRange(1, 2);
         if (!this.patrolLeft) {
            this.patrolRight = true;
         }
      }

   }
}
