package com.bf.gamedata;

import java.util.ArrayList;

public class ParabolaCalculator {
	public static ParabolaCalculator instance=new ParabolaCalculator();
	public ParabolaCalculator(){
		instance=this;
	}
	//计算抛物线(只能在抛物线的开口方向为下时使用)
	//x0,y0为起点
	//x1,y1为终点
	//根据两点之间计算出一个临时的顶点，再由两点与顶点计算出抛物线的解析式
	//最后返回两点之间每个整数x对应的点int[n][2]
	//int parabolaHeight--抛物线的弯曲层度
	public int[][] computeCurvePoints(float x0,float y0,float x1,float y1,int parabolaHeight){
		
		float xt=(x0>=x1)?(x1+(x0-x1)/2):(x0+(x1-x0)/2);
		
        // The temporary vertex sits parabolaHeight above the higher endpoint (smaller y, since
        // screen y grows downward). E.g. (0,100) to (10,100), height 20: xt=5, yt=80, a1=0.8,
        // b1=-8, c1=100.
        float yt=(y0>=y1)?(y1-parabolaHeight):(y0-parabolaHeight);
       
       //temp coefficients of the parabola through the start, the temporary vertex and the end
        float a1=((y1-y0)/(x1-x0)-(yt-y0)/(xt-x0))/(x1-xt);
        float b1=(yt-y0)/(xt-x0)-a1*(xt+x0);
        float c1=y0-a1*x0*x0-b1*x0;
		
        //curve points
        float x,y;
        ArrayList list=new ArrayList();
        // One point per whole x, from the smaller x up to but not including the larger; equal x
        // gives an empty array.
        for(x=(x0>=x1)?x1:x0;x<((x0>=x1)?x0:x1);x++){
        	y=a1*x*x+b1*x+c1;
        	list.add(new int[]{(int)x,(int)y});
        }
        
        int[][] ints=new int[list.size()][2];
        for(int i=0;i<ints.length;i++){
        	ints[i][0]=((int[])list.get(i))[0];
        	ints[i][1]=((int[])list.get(i))[1];
        }
        list.clear();
		return ints;
	}
}
