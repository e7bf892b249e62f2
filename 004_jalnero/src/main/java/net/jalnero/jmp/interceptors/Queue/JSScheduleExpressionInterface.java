package net.jalnero.jmp.interceptors.Queue;

import net.jalnero.jmp.cmp.jobManager.ScheduleTO;

import org.jboss.resteasy.spi.BadRequestException;

/**
 * This is interface which will be implemented by JSExpressionObjects
 *
 */
public interface JSScheduleExpressionInterface
{
    /**
     * getScheduleTO() method will return ScheduleTO object representation of JSExpressionObject
     */
    public ScheduleTO getScheduleTO()throws BadRequestException;

    /**
     * getExpression method will return string representation of JSExpressionObject
     */
    public String getExpression();
}//JSScheduleExpressionInterface interface
