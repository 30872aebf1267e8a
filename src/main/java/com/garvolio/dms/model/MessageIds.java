package com.garvolio.dms.model;

public final class MessageIds
{
    public String first;
    public String second;
    public String third;
    
    {
        this.first = "";
        this.second = "";
        this.third = "";
    }
}
