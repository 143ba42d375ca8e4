/*
 * Declares an empty class with no fields or methods.
 */
package com.zenvilia.rentcarapp.Paper;

public class MyPaperCon {
}
