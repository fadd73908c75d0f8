/*
 * Public-field tree of strings for a response made of a status code, a message, a count, one city
 * with coordinates and a list of timed entries. Each entry has rain, sys, weather, main readings,
 * wind and clouds.
 */
package com.dratefen.dms.app.model;

import java.util.List;

public class Good extends BaseModel{
  public String cod;
  public String message;
  public String cnt;
  public City city;
  public List<DailyWeather> list;

  /**
   * A non-static inner class, so code that builds one directly needs an enclosing Good instance.
   * The same holds for every nested type here except DailyWeather.
   */
  public class City {
    public String id;
    public String name;
    public Coord coord;
    public String country;
    public String population;
  }
  
  public class Coord {
    public String lon;
    public String lat;
  }
  
  public static class DailyWeather {
    public Rain rain;
    public Sys sys;
    public String dt_txt;
    public String dt;
    public List<Weather> weather;
    public Main main;
    public Wind wind;
    public Clouds clouds;
  }
  
  public class Rain {
    public String h3;
  }
  
  public class Sys {
    public String pod;
  }
  
  public class Weather {
    public String id;
    public String main;
    public String description;
    public String icon;
  }
  
  public class Main {
    public String temp;
    public String temp_min;
    public String temp_max;
    public String temp_kf;
    public String pressure;
    public String sea_level;
    public String grnd_level;
    public String humidity;
  }
  
  public class Wind {
    public String speed;
    public String deg;
  }
  
  public class Clouds {
    public String all;
  } 
}
