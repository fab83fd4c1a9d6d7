package com.obsazo.notitas.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Clase estática con utilidades de fecha.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtils 
{
	/**
	 * Devuelve una cadena formateada con el tipo de fecha deseado.
	 * @param calendar Objeto de calendario utilizado como base para el formateo.
	 * @param pattern String con el patrón para el formateo.
	 * @return String con la fecha formateada de cierta manera.
	 */
	public static String format(Calendar calendar, String pattern)
	{
		// A new formatter is made per call because SimpleDateFormat is not thread-safe. The
		// default locale sets the day and month names.
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
		calendar.setTimeZone(TimeZone.getDefault());
		return sdf.format(calendar.getTime());
	}

	/**
	 * Devuelve una cadena formateada a partir de un objeto Date dado un patron.
	 * @param date Objeto Date del cual se desea la cadena.
	 * @param pattern String con el patron para el formateo.
	 * @return String con la fecha formateada de cierta manera.
	 */
	public static String formatDate(Date date, String pattern)
	{
		return format(toCalendar(date), pattern);
	}

	/**
	 * Regresa un objeto calendario a partir de un Date
	 * @param date Objeto tipo Date con el cual se requiere la información de tiempo
	 * @return Calendar con la hora y fecha de Date.
	 */
	public static Calendar toCalendar(Date date)
	{
		// Uses the default time zone and locale. Only the instant is taken from the date.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
}
