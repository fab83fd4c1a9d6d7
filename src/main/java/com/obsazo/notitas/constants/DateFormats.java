package com.obsazo.notitas.constants;

/**
 * Clase donde se definen los formatos de fecha genéricos para
 * toda la aplicacion
 */
public class DateFormats 
{
	public static String timeFormat = "HH:mm";
	public static String dateTimeFormat = "yyyy-MM-dd HH:mm";
	/**
	 * Weekday and month names come out in the formatter's locale. Only the quoted "de" is fixed
	 * text.
	 */
	public static String longDateFormat = "EEEEEEEEE dd 'de' MMMMM 'de' yyyy";
	public static String dateTimeSlashFormat = "dd/MM/yyyy HH:mm";
	public static String dateFormat = "dd/MM/yyyy";
	/**
	 * Uses slashes, not hyphens, as separators.
	 */
	public static String isoDateFormat = "yyyy/MM/dd";
	public static String dayFormat = "dd";
	public static String monthFormat = "MMM";
	public static String fullDateTimeFormat = "yyyy/MM/dd HH:mm:ss";
}
