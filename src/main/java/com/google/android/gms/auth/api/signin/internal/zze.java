/*
 * Builds a running hash starting from 1: each zzbd or zzq call multiplies it by 31 and adds its
 * argument's share, and zzahv reads it.
 */
package com.google.android.gms.auth.api.signin.internal;

public class zze {
  private int b;
    
  static int a;
  
  static {
    a=31;
		}
  
  public zze(){
    this.b=1;
  }
  
  public int zzahv() {
    return b;
  }
  
  public zze zzbd(boolean z)
  {
		b=a*b+(z? 1 : 0);
    return this;
  }
  
  public zze zzq(Object obj)
  {
    int code=0;
    
    if(obj!=null)
      code=obj.hashCode();
    
		b=a*b+code;
    return this;
  }
}
