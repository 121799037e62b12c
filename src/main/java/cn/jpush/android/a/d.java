/*
 * Caches three kinds of data, each behind a util.b.c check keyed by the decoded table B, and then
 * hands off to the subclass's d(). f() does its work once, until g() clears y: it loads an array
 * from h into v, an array from s into A, and a recent string from i into z. e() moves state p from
 * 1 to 2, requests a cell location update, posts message 1 to l, and then either starts a Wi-Fi
 * scan or arranges message 5. a(), b() and c() read the values back.
 */
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.util.ac;

import java.util.Date;

import org.json.JSONArray;

public abstract class d
{
  /**
   * The static block fills it in index order 0 to 4; B[0] to B[3] are passed to util.b.c, and B[4]
   * is the fallback name.
   */
  private static final String[] B;
  public static int b_3;
  public static boolean c;
  /**
   * While this is true, access$3800 shows its message as a short toast on j.
   */
  static boolean f;
  JSONArray A;
  protected boolean d;
  int g;
  int[] k;
  f l;
  boolean m;
  long o;
  /**
   * e() acts only when this is 1 and then moves it to 2; access$3500 sets it to 3.
   */
  int p;
  boolean r;
  private int t;
  private JSONArray v;
  private boolean w;
  private String z;
  /**
   * Comes from waitForScan; with Wi-Fi off, e() posts message 5 at once when this is false, and
   * otherwise waits. f() clears it.
   */
  private boolean e = false;
  private boolean q = false;
  private final Date u = new Date();
  boolean x = false;
  private boolean y = false;
  final BroadcastReceiver n = new e(this, (byte)0);
  Context j;
  b h;
  j s;
  private g i;
  public String a;

  // Decodes the XOR-masked string table.
  static
  {
    String[] table = new String[5];
    String encoded = "";
    int step = -1;
    String[] result = table;
    int index = 0;
    // Each pass decodes one string and stores it at table[index].
    decode: while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos;
      int ready;
      if (length <= 1)
      {
        pos = 0;
        ready = 0;
      }
      else
      {
        pos = 0;
        ready = 1;
      }
      while (true)
      {
        if (ready == 0)
        {
          int keyIndex = pos;
          char[] buffer = chars;
          while (true)
          {
            char ch = buffer[pos];
            int key;
            // The key repeats every five characters and is picked by position mod 5, so characters
            // 0 and 5 share a key.
            switch (keyIndex % 5)
            {
              case 0:
                key = 57;
                break;
              case 1:
                key = 7;
                break;
              case 2:
                key = 53;
                break;
              case 3:
                key = 17;
                break;
              default:
                key = 118;
                break;
            }
            buffer[pos] = (char)(key ^ ch);
            pos = keyIndex + 1;
            if (length != 0)
            {
              break;
            }
            buffer = chars;
            keyIndex = pos;
            pos = length;
          }
          ready = 1;
          continue;
        }
        if (length <= pos)
        {
          String decoded = new String(chars).intern();
          // step starts at -1, so the default branch stores table[0]; each case then stores the
          // next slot, and case 3 stores table[4], publishes B and sets the static fields.
          switch (step)
          {
            case 0:
              table[index] = decoded;
              encoded = "";
              index = 2;
              table = result;
              step = 1;
              continue decode;
            case 1:
              table[index] = decoded;
              encoded = "";
              index = 3;
              table = result;
              step = 2;
              continue decode;
            case 2:
              table[index] = decoded;
              index = 4;
              table = result;
              encoded = "";
              step = 3;
              continue decode;
            case 3:
              table[index] = decoded;
              B = result;
              b_3 = 15000;
              c = true;
              f = false;
              break decode;
            default:
              table[index] = decoded;
              encoded = "";
              index = 1;
              table = result;
              step = 0;
              continue decode;
          }
        }
        ready = 0;
      }
    }
  }

  private d(Context context)
  {
    this.j = context.getApplicationContext();
    this.h = new b(context);
    this.s = new j(context);
    this.i = new g(context);
  }

  private d(Context context, String name)
  {
    this(context);
    // A null or empty name falls back to B[4].
    if ((name != null) && (!"".equals(name)))
      this.a = name;
    else
      this.a = B[4];
  }

  private d(Context context, String name, boolean suppressUpdate)
  {
    this(context, name);
    this.x = suppressUpdate;
  }

  public d(Context context, String name, boolean suppressUpdate, boolean waitForScan)
  {
    this(context, name, suppressUpdate);
    this.e = waitForScan;
  }

  static int access$3500(d instance, int value)
  {
    instance.p = 3;
    return 3;
  }

  static void access$3800(d instance, Object message)
  {
    if (f)
    {
      message.toString();
      ac.b();
      String text = String.valueOf(message);
      Toast.makeText(instance.j, text, 0).show();
    }
  }

  /**
   * True only when util.b.c passes for all four keys B[0] to B[3].
   */
  private static boolean a(Context context)
  {
    return (cn.jpush.android.util.b.c(context, B[2])) && (cn.jpush.android.util.b.c(context, B[1])) && (cn.jpush.android.util.b.c(context, B[3])) && (cn.jpush.android.util.b.c(context, B[0]));
  }

  static boolean access$3900(d instance, Context context)
  {
    return a(context);
  }

  static boolean access$4000(d instance, boolean value)
  {
    instance.m = false;
    return false;
  }

  public final String a()
  {
    String value = this.i.d();
    return value == null ? "" : value;
  }

  public final void a(JSONArray array)
  {
    this.v = array;
  }

  public final JSONArray b()
  {
    // Returns null when the B[2] check fails; otherwise it returns h.b() when h.e() holds, and
    // else the array cached in v.
    return !cn.jpush.android.util.b.c(this.j, B[2]) ? null : this.h.e() ? this.h.b() : this.v;
  }

  public final void b(JSONArray array)
  {
    this.A = array;
  }

  public final JSONArray c()
  {
    return this.A != null ? this.A : null;
  }

  public abstract void d();

  public final void e()
  {
    if (this.p == 1)
    {
      CellLocation.requestLocationUpdate();
      this.p = 2;
      this.l.sendEmptyMessage(1);
      // With Wi-Fi off and no waitForScan, message 5 is posted at once. With waitForScan, o
      // records the time and message 5 follows after 8000 ms, or r is set instead when c is true.
      if (this.s.b().isWifiEnabled())
      {
        this.s.b().startScan();
        this.r = false;
      }
      else if (!this.e)
      {
        this.l.sendEmptyMessageDelayed(5, 0L);
      }
      else
      {
        this.o = System.currentTimeMillis();
        if (!c)
          this.l.sendEmptyMessageDelayed(5, 8000L);
        else
          this.r = true;
      }
    }
  }

  public final void f()
  {
    if (!this.y)
    {
      // y is set first so that repeat calls return at once until g() runs.
      this.y = true;
      this.e = false;
      this.x = false;
      if (cn.jpush.android.util.b.c(this.j, B[2]))
      {
        this.v = this.h.c();
      }
      else
      {
        ac.d();
        this.v = null;
      }
      // A gets s.c() only when B[1] passes, a(j) or util.b.w passes, and s.a() (kept in w) is
      // true; on any other path A is cleared.
      if (!cn.jpush.android.util.b.c(this.j, B[1]))
      {
        ac.d();
        this.A = null;
      }
      else if ((!a(this.j)) && (!cn.jpush.android.util.b.w(this.j)))
      {
        this.A = null;
      }
      else
      {
        this.w = this.s.a();
        if (!this.w)
          this.A = null;
        else
          this.A = this.s.c();
      }
      if (!cn.jpush.android.util.b.c(this.j, B[0]))
      {
        ac.d();
        this.z = "";
      }
      else if (this.i.a())
      {
        this.i.b();
        // z takes i.d() only if now minus i.e() is under 30000 ms: an age of 20 s qualifies, while
        // 40 s leaves z unchanged.
        if (("" != this.i.d()) && (this.i.d() != null) && (System.currentTimeMillis() - this.i.e() < 30000L))
        {
          this.t = 0;
          this.z = this.i.d();
        }
      }
      else
      {
        this.z = "";
      }
      if ((!this.q) && (!this.x))
        d();
    }
  }

  public final void g()
  {
    this.y = false;
    // Clearing y lets the next f() collect again.
    if ((cn.jpush.android.util.b.c(this.j, B[0])) && (this.i.a()))
      this.i.c();
  }
}
